/*
 * Prints the player's balance in each registered currency, one colored line per currency under a
 * bold gold header. The add, set, take and pay subcommands name this class as their parent, so
 * they run under its money, balance and bal aliases.
 */
package com.melroza.plugin.command.impl.econ;

import com.melroza.common.dto.data.currency.Currency;
import com.melroza.common.dto.data.currency.CurrencyAmount;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.util.EconUtils;

import dev.lightdream.commandmanager.annotation.Command;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;

import static org.spongepowered.api.text.Text.of;

@Command(
        aliases = {
                "money",
                "balance",
                "bal"
        },
        onlyForPlayers = true,
        permission = "melroza.command.money"
)
public class MoneyCommand extends BaseCommand {

    public MoneyCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        player.sendMessage(of("§6§lCurrent Balances:"));

        PUser user = Plugin.instance.userManager.getUser(player);
        // Balances are read through EconUtils, the same lookup that PayCommand and TakeCommand use
        // for their sufficiency checks. Each line therefore shows the figure those checks compare
        // against.
        for(Currency currency : Currencies.getAllCurrencies()) {
            CurrencyAmount amount = EconUtils.getCurrencyAmount(user, currency);
            player.sendMessage(of("  " + currency.getAssociatedColorCode() + currency.getDisplayName() + " - §a" + currency.formatAmountNoColor(amount)));
        }
    }

}
