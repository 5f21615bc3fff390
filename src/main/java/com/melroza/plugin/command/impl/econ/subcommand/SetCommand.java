/*
 * Lets staff replace a player's balance in one currency with a given amount. It parses a target, a
 * double and a currency id. It then overwrites the balance in place for a target online on this
 * server, or sends an EModifyUserDataEvent for others, and messages both the sender and the
 * target. It omits the onlyForPlayers flag that AddCommand and TakeCommand set.
 */
package com.melroza.plugin.command.impl.econ.subcommand;

import com.melroza.common.dto.data.currency.Currency;
import com.melroza.common.dto.data.currency.CurrencyAmount;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.redis.user.EModifyUserDataEvent;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.OnlineUserCommandElement;
import com.melroza.plugin.command.impl.econ.MoneyCommand;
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
        aliases = "set",
        parent = MoneyCommand.class,
        permission = "melroza.command.money.set"
)
public class SetCommand extends BaseCommand {

    public SetCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        // Each id maps to itself, so case-insensitive matching returns the canonical id string for
        // the lookup below.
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

        // An id that the registry does not resolve ends the command here, before any balance or
        // message is touched.
        Currency currency = Currencies.getById(currencyID);
        if(currency == null) {
            src.sendMessage(of("Invalid currency!"));
            return;
        }

        // Pokedollars are set to the rounded whole amount, so 99.5 sets 100, while other
        // currencies take the exact double. The amount is not range-checked before being applied.
        if(Plugin.instance.userManager.isPlayerOnlineLocally(target)) {
            if(currency == Currencies.POKEDOLLARS) {
                PokedollarsUtils.setPokedollars(target, (int) Math.round(amount));
            } else {
                Plugin.instance.userManager.getUserLocalOnly(target).currencyHolder.getCurrencyAmount(currency).set(amount);
            }
        } else {
            // Passing false marks the remote change as a replacement, unlike the true flag used by
            // add, take and pay.
            new EModifyUserDataEvent(target, new PlayerDataModifications(currencyID, amount, false))
                    .send(Plugin.instance);
        }

        String username = Plugin.instance.networkUserManager.getName(target);
        // The messages show the requested amount even for Pokedollars, whose stored value was
        // rounded.
        String formattedAmount = currency.formatAmountWithColor(new CurrencyAmount(amount));

        src.sendMessage(of("§aSuccessfully set §6" + username + "§a's balance to " + formattedAmount + "§a!"));
        Plugin.instance.userManager.sendUserMessage(target, "§aYour balance was set to " + formattedAmount + "§a by a staff member!");
    }

}
