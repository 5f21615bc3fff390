/*
 * Prints a network-wide player list with one clickable line per server, then a total player count.
 * The work runs in an async Sponge task. It reads each server's UUID list from the shared
 * networkUsersData and turns each list into names with getUsernames. Each line shows a name list
 * capped at 25. Clicking it runs a callback that sends the full uncapped list. The total comes
 * from getPlayerCount, not from adding up the per-server lists.
 */
package com.melroza.plugin.command.impl.network;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.action.TextActions;
import org.spongepowered.api.text.serializer.TextSerializers;

@Command(
        aliases = "glist",
        permission = "melroza.command.glist"
)
public class GListCommand extends BaseCommand {

    public GListCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.GHOST);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
        }});
    }

    @Override
    public void executeCommand(@NotNull CommandSource src, @NotNull CommandContext args) {
        // The whole listing runs inside an async task, so name resolution for every player stays
        // off the thread that called executeCommand.
        Task.builder().async().execute(task -> {

            final List<Text> content = new ArrayList<>();

            // Each server name from getServers is looked up again with getServer to get its
            // current list of player UUIDs.
            Plugin.instance.networkUserManager.networkUsersData.servers.getServers().forEach(server -> {
                final List<UUID> players = Plugin.instance.networkUserManager.networkUsersData.servers.getServer(server).getPlayers();

                // The visible text uses getUsernames with capped=true. For 30 players it reads
                // "(30): " followed by 25 names and "... and 5 more".
                content.add(Text.builder().append(TextSerializers.FORMATTING_CODE.deserialize("&5[" + server + "] &d(" + players.size() + "): &f" + getUsernames(players, true))).onClick(TextActions.executeCallback(callbackSource -> {
                    // This runs only when the line is clicked. It resolves names again from the
                    // same captured list, without the cap, and sends them to whoever clicked.
                    callbackSource.sendMessage(TextSerializers.FORMATTING_CODE.deserialize("&5[" + server + "] &d(" + players.size() + "): &f" + getUsernames(players, false)));
                })).onHover(TextActions.showText(Text.of(TextFormatting.WHITE + "" + TextFormatting.ITALIC + "Click to view all online players..."))).build());
            });

            // Every server line is collected before any is sent, so the lines arrive together and
            // in the order getServers returned them.
            content.forEach(src::sendMessage);

            src.sendMessage(Text.of(TextFormatting.WHITE + "Total Online Players: " + TextFormatting.LIGHT_PURPLE + Plugin.instance.networkUserManager.getPlayerCount()));

        }).name("Kingdoms - GList Command").submit(Plugin.instance);
    }

    /**
     * Joins the player names with ", ", and any UUID that cannot be resolved shows as
     * "UnknownName". When capped and there are more than 25, it stops after the 25th name and
     * appends the remaining count. For example, 30 players gives 25 names followed by
     * "... and 5 more". The text keeps & formatting codes for the caller to deserialize.
     */
    public String getUsernames(List<UUID> players, boolean capped) {
        final StringBuilder builder = new StringBuilder();

        for (int i = 0; i < players.size(); i++) {
            builder.append(Plugin.instance.getNameFromUUID(players.get(i)).orElse("UnknownName"));

            // The check sits after the 25th name (index 24) and before the separator, so the "...
            // and N more" suffix replaces the trailing ", ".
            if (capped && (i == 24) && (players.size() > 25)) {
                builder.append(" &7&o... and " + (players.size() - (i + 1)) + " more");
                return builder.toString();
            }

            // The separator is added only between names, so there is no trailing comma, and an
            // empty list returns an empty string.
            if (i < (players.size() - 1)) {
                builder.append(", ");
            }
        }

        return builder.toString();
    }

}
