/*
 * Turns part of the player's GEMS balance into NinjaItems.POKEGEM items. The requested amount is
 * checked against the balance, taken off it, and built into a single stack that func_70441_a
 * places into the inventory. Whatever stays in that stack goes back onto the balance, and the
 * reply counts only the gems that were placed.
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
        aliases = {"withdraw", "get", "remove", "take"},
        onlyForPlayers = true,
        parent = GemsCommand.class,
        permission = "melroza.command.withdraw"
)
public class Withdraw extends BaseCommand {
    public Withdraw() {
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

        // Negative amounts and amounts above the current balance both get the notEnoughGems reply
        // and leave the balance untouched.
        if (amount < 0 || gems.getAmount() < amount) {
            player.sendMessage(Text.of(Plugin.instance.lang.notEnoughGems));
            return;
        }

        // The full amount is deducted before the inventory is touched; the refund below relies on
        // this order so the balance never counts gems twice.
        gems.remove(amount);

        EntityPlayerMP playerMP = (EntityPlayerMP) player;

        // All gems are put into one ItemStack of size amount and handed to func_70441_a, which
        // spreads it over the slots and shrinks it by what fit. What did not fit goes back onto the
        // balance.
        ItemStack gemStack = new ItemStack(NinjaItems.POKEGEM, amount);
        playerMP.field_71071_by.func_70441_a(gemStack);
        gems.add(gemStack.func_190916_E());
        // Worked example: withdrawing 100 when 30 remain in gemStack puts 30 back on the balance
        // and reports 70 gems withdrawn.
        player.sendMessage(Text.of(Plugin.instance.lang.withdrawGems.parse("amount", amount - gemStack.func_190916_E())));
    }
}
