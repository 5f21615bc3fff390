/*
 * Root gems command for players: it reads the caller's GEMS balance from their PUser currency
 * holder and sends it through the gemsAmount language template. It is enabled on every ServerType,
 * and the deposit and withdraw subcommands hang off it.
 */
package com.melroza.plugin.command.impl.gems;

import com.melroza.common.dto.data.currency.CurrencyAmount;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.registry.Currencies;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.melroza.core.util.ListUtils;

import dev.lightdream.commandmanager.annotation.Command;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"gems", "gem"},
        permission = "melroza.command.gem",
        onlyForPlayers = true
)
public class GemsCommand extends BaseCommand {
    public GemsCommand() {
        super(Plugin.instance, ListUtils.of(ServerType.values()));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // Users are found here by UUID through Plugin.instance.getUser, not through userManager as
        // in the friend commands; the result is used without a null check.
        PUser user = Plugin.instance.getUser(player.getUniqueId());

        CurrencyAmount amount = user.currencyHolder.getCurrencyAmount(Currencies.GEMS);

        // The "amount" placeholder in gemsAmount is filled with the balance from getAmount().
        player.sendMessage(Text.of(Plugin.instance.lang.gemsAmount.parse("amount", amount.getAmount())));
    }
}
