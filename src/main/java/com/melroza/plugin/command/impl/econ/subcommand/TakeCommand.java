/*
 * Lets staff remove an amount of one currency from a player, but only when the player holds at
 * least that much. It validates the currency id and rejects negative amounts, then checks the
 * balance through EconUtils. On success it debits in place for a target online on this server, or
 * sends an EModifyUserDataEvent carrying the negated amount. The sender always hears the outcome,
 * and the target is messaged only on success.
 */
package com.melroza.plugin.command.impl.econ.subcommand;

import com.melroza.common.dto.data.currency.Currency;
import com.melroza.common.dto.data.currency.CurrencyAmount;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.user.EModifyUserDataEvent;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.OnlineUserCommandElement;
import com.melroza.plugin.command.impl.econ.MoneyCommand;
import com.melroza.plugin.util.EconUtils;
import com.melroza.plugin.util.PokedollarsUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;

import static org.spongepowered.api.text.Text.of;

@Command(
        aliases = "take",
        parent = MoneyCommand.class,
        permission = "melroza.command.money.take"
)
public class TakeCommand extends BaseCommand {

    public TakeCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        // Ids map to themselves, so any registered id matches case-insensitively and comes back as
        // the id string.
        Map<String, Object> currencies = new HashMap<>();
        for(Currency currency : Currencies.getAllCurrencies()) {
            currencies.put(currency.getId(), currency.getId());
        }

        return Arrays.asList(
                new OnlineUserCommandElement(
                        of("player")
                ),
                GenericArguments.doubleNum(
                        of("amount")
                ),
                GenericArguments.choicesInsensitive(
                        of("currency"),
                        currencies
                )
        );
    }

    @Override
    public void executeCommand(@NotNull CommandSource src, @NotNull CommandContext args) {
        UUID target = args.<UUID>getOne("player").orElseThrow(NullPointerException::new);
        double amount = args.<Double>getOne("amount").orElseThrow(NullPointerException::new);
        String currencyID = args.<String>getOne("currency").orElseThrow(NullPointerException::new);

        Currency currency = Currencies.getById(currencyID);
        if(currency == null) {
            src.sendMessage(of("Invalid currency!"));
            return;
        }

        // Zero passes this check and runs as a removal of nothing. Only values below zero are
        // refused.
        if(amount < 0) {
            src.sendMessage(of("§cYou can't remove a negative amount!"));
            return;
        }

        // The balance check reads the user through getUser for online and offline targets alike,
        // while the local debit below uses getUserLocalOnly.
        PUser targetUser = Plugin.instance.userManager.getUser(target);
        // has() compares against the unrounded amount, while Pokedollars are removed as
        // Math.round(amount). Asking for 10.4 requires 10.4 and removes 10.
        if(EconUtils.getCurrencyAmount(targetUser, currency).has(amount)) {
            if (Plugin.instance.userManager.isPlayerOnlineLocally(target)) {
                if(currency == Currencies.POKEDOLLARS) {
                    PokedollarsUtils.removePokedollars(target, (int) Math.round(amount));
                } else {
                    Plugin.instance.userManager.getUserLocalOnly(target).currencyHolder.getCurrencyAmount(currency).remove(amount);
                }
            } else {
                // The amount is negated and sent with the additive flag true, so removing 25 sends
                // -25 to be added to the balance.
                new EModifyUserDataEvent(target, new PlayerDataModifications(currencyID, -amount, true))
                        .send(Plugin.instance);
            }

            String formattedAmount = currency.formatAmountWithColor(new CurrencyAmount(amount));
            String username = Plugin.instance.networkUserManager.getName(target);

            src.sendMessage(of("§aSuccessfully removed " + formattedAmount + "§a from §6" + username + "§a!"));
            Plugin.instance.userManager.sendUserMessage(target, formattedAmount + "§c were removed from you by a staff member!");
        } else {
            // On failure nothing changes and only the sender is told, with the balance read again
            // through EconUtils for the message.
            src.sendMessage(of("§cThat player doesn't have enough money to remove that amount! They only have " + currency.formatAmountWithColor(EconUtils.getCurrencyAmount(targetUser, currency)) + "§c!"));
        }
    }

}
