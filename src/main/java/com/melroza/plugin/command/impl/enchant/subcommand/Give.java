/*
 * Gives a chosen player an enchanted book from the NinjaItems registry. getArgs turns a fixed list
 * of Enchantments constants into a choice table keyed by their func_77320_a names with
 * "enchantment." removed. executeCommand reads the player, that name, a level and a destruction
 * chance, resolves the name back through EnchantUtils.getEnchantment, and asks NinjaItems for the
 * book stack. It then hands the stack to the target's func_70441_a and reports each outcome to the
 * sender, not the target.
 */
package com.melroza.plugin.command.impl.enchant.subcommand;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.enchant.EnchantedBookCommand;
import com.melroza.melroza.core.registry.NinjaItems;
import com.melroza.melroza.core.util.EnchantUtils;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.HashMap;
import java.util.List;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Enchantments;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = "give",
        permission = "melroza.command.enchant.give",
        parent = EnchantedBookCommand.class)
public class Give extends BaseCommand {
    public Give() {
        super(Plugin.instance, ListUtils.of(ServerType.values()));
    }

    @Override
    public List<CommandElement> getArgs() {
        // This list is the whole set of choices the enchant argument accepts; an enchantment left
        // out of it cannot be named on the command line.
        List<Enchantment> enchantmentList = ListUtils.of(
                Enchantments.field_180310_c,
                Enchantments.field_77329_d,
                Enchantments.field_180309_e,
                Enchantments.field_185297_d,
                Enchantments.field_180308_g,
                Enchantments.field_185298_f,
                Enchantments.field_185299_g,
                Enchantments.field_92091_k,
                Enchantments.field_185300_i,
                Enchantments.field_185301_j,
                Enchantments.field_190941_k,
                Enchantments.field_185302_k,
                Enchantments.field_185303_l,
                Enchantments.field_180312_n,
                Enchantments.field_180313_o,
                Enchantments.field_77334_n,
                Enchantments.field_185304_p,
                Enchantments.field_191530_r,
                Enchantments.field_185305_q,
                Enchantments.field_185306_r,
                Enchantments.field_185307_s,
                Enchantments.field_185308_t,
                Enchantments.field_185309_u,
                Enchantments.field_185310_v,
                Enchantments.field_185311_w,
                Enchantments.field_185312_x,
                Enchantments.field_151370_z,
                Enchantments.field_151369_A,
                Enchantments.field_185296_A,
                Enchantments.field_190940_C
        );

        // Keys are what the user types and values are what the parsed argument yields; both are
        // the same string, so executeCommand receives the stripped name itself, and two entries
        // giving the same name collapse into one.
        HashMap<String, String> enchantNames = new HashMap<>();

        for (Enchantment enchantment : enchantmentList) {
            // replace removes every occurrence of "enchantment.", so a value of "enchantment.foo"
            // becomes the key "foo".
            String name = enchantment.func_77320_a().replace("enchantment.", "");
            enchantNames.put(name, name);
        }
        // The elements are parsed in this order, so the usage is player, enchant, level,
        // destruction_chance; none is optional, and the two integers get no range check here.
        return ListUtils.of(
                GenericArguments.player(Text.of("player")),
                GenericArguments.choices(Text.of("enchant"), enchantNames),
                GenericArguments.integer(Text.of("level")),
                GenericArguments.integer(Text.of("destruction_chance"))
        );
    }

    @Override
    public void executeCommand(@NotNull CommandSource source, @NotNull CommandContext args) {
        // None of these arguments is wrapped as optional in getArgs, so each value is expected to
        // be present; an absent one throws NullPointerException before anything is given.
        Player player = args.<Player>getOne("player").orElseThrow(NullPointerException::new);
        String enchant = args.<String>getOne("enchant").orElseThrow(NullPointerException::new);
        int level = args.<Integer>getOne("level").orElseThrow(NullPointerException::new);
        int destructionChance = args.<Integer>getOne("destruction_chance").orElseThrow(NullPointerException::new);

        // The stripped name is looked up again here; a null result ends the command with the same
        // message used for a missing book stack.
        Enchantment enchantment = EnchantUtils.getEnchantment(enchant);

        if (enchantment == null) {
            source.sendMessage(Text.of("Enchantment not found"));
            return;
        }

        // level and destructionChance are passed on unchanged, so any bounds on them are up to
        // getWithLevel.
        ItemStack itemStack = NinjaItems.getBookByEnchantment(enchantment).getWithLevel(level, destructionChance);

        if (itemStack == null) {
            source.sendMessage(Text.of("Enchantment not found"));
            return;
        }

        // The cast depends on the Sponge Player object being an EntityPlayerMP at runtime; any
        // other implementation throws ClassCastException.
        EntityPlayerMP entityPlayerMP = (EntityPlayerMP) player;
        // A false result is reported as a full inventory, and the stack is then neither dropped
        // nor retried.
        if (!entityPlayerMP.field_71071_by.func_70441_a(itemStack)) {
            source.sendMessage(Text.of("Enchantment not given: inventory full"));
            return;
        }
        source.sendMessage(Text.of("Enchantment given"));
    }
}
