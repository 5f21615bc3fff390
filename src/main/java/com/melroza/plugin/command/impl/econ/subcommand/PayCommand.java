/*
 * Moves an amount of a chosen currency from the running player to another player. It first rejects
 * amounts under 1, unknown currency ids and insufficient funds. It then debits the sender locally
 * and credits the target, in place when the target is online on this server or through an
 * EModifyUserDataEvent otherwise. Both players receive a message, and PaySubCommand reuses this
 * class under the money command.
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
import com.melroza.plugin.util.EconUtils;
import com.melroza.plugin.util.PokedollarsUtils;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.format.TextColors;

import static org.spongepowered.api.text.Text.of;

@Command(
        aliases = "pay",
        onlyForPlayers = true,
        permission = "melroza.command.money.pay"
)
public class PayCommand extends BaseCommand {

    public PayCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        // Ids map to themselves, so the currency argument matches any registered id regardless of
        // case and yields the id string.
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
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        double amount = args.<Double>getOne("amount").orElseThrow(NullPointerException::new);

        // This runs before any lookup, so 0.5, 0 and negative amounts are refused with neither
        // balance changed.
        if(amount < 1) {
            player.sendMessage(of(TextColors.RED, "You can't pay less than 1 unit of currency."));
            return;
        }

        UUID target = args.<UUID>getOne("player").orElseThrow(NullPointerException::new);
        String currencyID = args.<String>getOne("currency").orElseThrow(NullPointerException::new);
        Currency currency = Currencies.getById(currencyID);

        // The sender is looked up only in the local store. It is fetched before the currency null
        // check but first used after it.
        PUser sendingUser = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());

        if(currency == null) {
            player.sendMessage(of("Invalid currency!"));
            return;
        }

        // The check uses the unrounded amount, while Pokedollars move as Math.round(amount). A
        // request of 1.4 needs has(1.4) but moves 1, and a request of 1.6 needs has(1.6) but moves
        // 2.
        CurrencyAmount sendingUserAmount = EconUtils.getCurrencyAmount(sendingUser, currency);
        if(!sendingUserAmount.has(amount)) {
            player.sendMessage(of("§cYou don't have enough of this currency to do this! You only have " + currency.formatAmountWithColor(sendingUserAmount) + "§c!"));
            return;
        }

        // The debit comes before the credit. For non-Pokedollar currencies it calls remove on the
        // same amount object the check just read.
        if(currency == Currencies.POKEDOLLARS) {
            PokedollarsUtils.removePokedollars(sendingUser.uuid, (int) Math.round(amount));
        } else {
            sendingUserAmount.remove(amount);
        }

        // The credit follows AddCommand: in place for a target online here, otherwise an event
        // with the additive flag set to true.
        if(Plugin.instance.userManager.isPlayerOnlineLocally(target)) {
            if(currency == Currencies.POKEDOLLARS) {
                PokedollarsUtils.addPokedollars(target, (int) Math.round(amount));
            } else {
                Plugin.instance.userManager.getUserLocalOnly(target).currencyHolder.getCurrencyAmount(currency).add(amount);
            }
        } else {
            new EModifyUserDataEvent(target, new PlayerDataModifications(currencyID, amount, true))
                    .send(Plugin.instance);
        }

        String formattedAmount = currency.formatAmountWithColor(new CurrencyAmount(amount));
        String targetUsername = Plugin.instance.networkUserManager.getName(target);

        player.sendMessage(of("§aSuccessfully payed " + formattedAmount + "§a to §6" + targetUsername + "§a!"));
        Plugin.instance.userManager.sendUserMessage(target, "§aYou were payed " + formattedAmount + "§a by §6" + player.getName() + "§a!");
    }

}
