/*
 * Moves NinjaItems.POKEGEM items from the player's field_70462_a slots into their GEMS balance. A
 * first pass totals the gem items the player holds, and the requested amount must lie between 0
 * and that total. The balance is credited and confirmed before a second pass removes exactly that
 * many items from the gem stacks.
 */
package com.melroza.plugin.command.impl.gems.subcommands;

import com.melroza.common.dto.data.currency.CurrencyAmount;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.gems.GemsCommand;
import com.melroza.melroza.core.registry.NinjaItems;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.List;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"deposit", "put", "add"},
        onlyForPlayers = true,
        parent = GemsCommand.class,
        permission = "melroza.command.deposit"
)
public class Deposit extends BaseCommand {
    public Deposit() {
        super(Plugin.instance, ListUtils.of(ServerType.values()));
    }

    @Override
    public List<CommandElement> getArgs() {
        return ListUtils.of(
                GenericArguments.integer(Text.of("amount"))
        );
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        PUser user = Plugin.instance.getUser(player.getUniqueId());
        int amount = args.<Integer>getOne("amount").get();
        CurrencyAmount gems = user.currencyHolder.getCurrencyAmount(Currencies.GEMS);

        EntityPlayerMP playerMP = (EntityPlayerMP) player;

        // maxAmount ends as the sum of func_190916_E over every slot holding NinjaItems.POKEGEM,
        // the most that can be deposited.
        int maxAmount = 0;

        for (ItemStack itemStack : playerMP.field_71071_by.field_70462_a) {
            if (itemStack.func_77973_b() == NinjaItems.POKEGEM) {
                maxAmount += itemStack.func_190916_E();
            }
        }

        // Negative amounts and amounts over the held total share the notEnoughGems reply; an
        // amount of 0 passes and credits nothing.
        if (amount < 0 || maxAmount < amount) {
            player.sendMessage(Text.of(Plugin.instance.lang.notEnoughGems));
            return;
        }

        // The balance is credited before any item is taken, so the second pass must remove exactly
        // amount items to keep the two in step.
        gems.add(amount);
        player.sendMessage(Text.of(Plugin.instance.lang.depositGems.parse("amount", amount)));

        // Worked example: amount 70 with gem stacks whose func_190916_E values are 64 and 10. The
        // first stack is not above 70, so amount drops to 6 and it is set to 0; the second is
        // above 6, so it is set to 4 and the loop stops, 70 removed in total.
        for (ItemStack itemStack : playerMP.field_71071_by.field_70462_a) {
            if (itemStack.func_77973_b() != NinjaItems.POKEGEM) continue;

            // A stack equal to the remainder falls through to be zeroed, which leaves amount at 0;
            // the next gem stack then shrinks by 0 and stops the loop.
            if (itemStack.func_190916_E() > amount) {
                itemStack.func_190920_e(itemStack.func_190916_E() - amount);
                break;
            }

            amount -= itemStack.func_190916_E();
            itemStack.func_190920_e(0);
        }
    }
}
