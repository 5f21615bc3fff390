/*
 * Prints the names of everyone with build access to the sender's kingdom. It needs the sender's
 * local user data, a kingdom UUID on it, and a loaded kingdom record, and sends a distinct red
 * message when any of these is missing. Names come from the kingdom's map of UUID to name, filled
 * by the grant subcommand.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.access.subcommand;

import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.kingdom_management.subcomand.access.AccessCommand;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = "list",
        parent = AccessCommand.class,
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.kingdom.access.list"
)
public class ListCommand extends BaseCommand {

    public ListCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        // Takes no arguments; it always reads the sender's own kingdom.
        return Collections.emptyList();
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        PUser user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
        if (user != null) {
            if (user.kingdomUuid == null) {
                player.sendMessage(Text.of(TextFormatting.RED + "You don't have a kingdom yet!"));
                return;
            }
            // The kingdom record is fetched through the kingdoms manager; a null result leads to
            // the kingdom-data error message.
            PKingdom kingdom = Plugin.instance.kingdomsManager.getKingdom(user.kingdomUuid);
            if (kingdom != null) {
                // An empty map gets its own message instead of a bare header with nothing under
                // it.
                if (kingdom.peopleWithBuildAccess.size() == 0) {
                    player.sendMessage(Text.of(TextFormatting.RED + "Currently no people with build access!"));
                } else {
                    player.sendMessage(Text.of(TextFormatting.GOLD + "" + TextFormatting.BOLD + "People with build access:"));
                    // Only the stored names are printed, one per line, in the order of the map's
                    // entry set; the UUID keys are not shown.
                    for (Map.Entry<UUID, String> entry : kingdom.peopleWithBuildAccess.entrySet()) {
                        player.sendMessage(Text.of("  - " + entry.getValue()));
                    }
                }
            } else {
                player.sendMessage(Text.of(TextFormatting.RED + "An error occurred, couldn't get your kingdom data!"));
            }
        } else {
            player.sendMessage(Text.of(TextFormatting.RED + "An error occurred, couldn't get your user data!"));
        }
    }
}
