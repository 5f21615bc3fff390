/*
 * Lets staff credit a player with an amount of any registered currency. Arguments are parsed into
 * a target UUID, a double and a currency id. executeCommand then changes the balance in place when
 * the target is online on this server, or otherwise sends an EModifyUserDataEvent through the
 * plugin. Either way the sender and the target are both messaged.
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
        aliases = "add",
        parent = MoneyCommand.class,
        permission = "melroza.command.money.add",
        onlyForPlayers = true
)
public class AddCommand extends BaseCommand {

    public AddCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        // Each id maps to itself, so choicesInsensitive accepts a registered id in any letter case
        // and stores the id string that executeCommand reads back under "currency".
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

        // An id that the registry does not resolve ends the command with a message before any
        // balance is touched.
        Currency currency = Currencies.getById(currencyID);
        if(currency == null) {
            src.sendMessage(of("Invalid currency!"));
            return;
        }

        // Local Pokedollars are added as Math.round(amount), so 2.5 adds 3 and 2.4 adds 2. Other
        // currencies keep the full double.
        if(Plugin.instance.userManager.isPlayerOnlineLocally(target)) {
            if(currency == Currencies.POKEDOLLARS) {
                PokedollarsUtils.addPokedollars(target, (int) Math.round(amount));
            } else {
                Plugin.instance.userManager.getUserLocalOnly(target).currencyHolder.getCurrencyAmount(currency).add(amount);
            }
        } else {
            // Here the flag is true, as in take and pay, while SetCommand passes false, which
            // matches adding to the balance rather than replacing it.
            new EModifyUserDataEvent(target, new PlayerDataModifications(currencyID, amount, true))
                    .send(Plugin.instance);
        }

        // The confirmation shows the requested amount, not the rounded Pokedollar figure or the
        // resulting balance.
        String formattedAmount = currency.formatAmountWithColor(new CurrencyAmount(amount));
        String username = Plugin.instance.networkUserManager.getName(target);

        src.sendMessage(of("§aSuccessfully gave " + formattedAmount + "§a to §6" + username + "§a!"));
        Plugin.instance.userManager.sendUserMessage(target, "§aYou were given " + formattedAmount + "§a by a staff member!");
    }

}
