/*
 * Shows a player's queued commands as a numbered, paginated list, or a red message if there are
 * none. The list comes from the stored user record's queuedCommands and is read without being
 * changed. Each entry shows only the command text, not the executeAsConsole flag.
 */
package com.melroza.plugin.command.impl.queuecommand.subcommand;

import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.UserCommandElement;
import com.melroza.plugin.command.impl.queuecommand.QueueCommand;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.service.pagination.PaginationList;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"info", "list"},
        parent = QueueCommand.class,
        permission = "melroza.command.queuecommand.info"
)
public class InfoCommand extends BaseCommand {

    public InfoCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.GHOST);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
            add(ServerType.RESOURCE);
        }});
    }

    @Override
    public List<CommandElement> getArgs() {
        return Arrays.asList(new UserCommandElement(Text.of("player")));
    }

    @Override
    public void executeCommand(@NotNull CommandSource src, @NotNull CommandContext args) {
        final UUID target = (UUID) args.getOne("player")
                .orElseThrow(NullPointerException::new);

        // getUser loads the stored record, so the player does not need to be online for their
        // queue to be listed.
        final PUser user = Plugin.instance.userManager.getUser(target);

        // A null queuedCommands and an empty list both lead to the "no queued commands" message.
        if ((user.queuedCommands != null) && (user.queuedCommands.list.size() >= 1)) {
            final List<Text> content = new ArrayList<>();
            user.queuedCommands.list.forEach(queuedCommand -> {
                // The number is computed from content.size() before the add, so entries are
                // numbered from 1 in queue order.
                content.add(
                        Text.of(TextFormatting.DARK_PURPLE + String.valueOf(content.size() + 1) + TextFormatting.GRAY + " - " + TextFormatting.WHITE + queuedCommand.command)
                );
            });
            PaginationList.builder()
                    .contents(content)
                    .linesPerPage(10)
                    .title(Text.of(TextFormatting.LIGHT_PURPLE + user.lastKnownName + "'s Queued Commands"))
                    .padding(Text.of(TextFormatting.GRAY + "-"))
                    .sendTo(src);
        } else {
            // The message uses the same stored lastKnownName as the pagination title.
            src.sendMessage(Text.of(TextFormatting.RED + user.lastKnownName + " has no queued commands!"));
        }

    }

}
