/*
 * Prints the members of the caller's kingdom. It runs the same guard chain as the add and remove
 * commands: user cached locally, user has a kingdom, kingdom loads. It then reports an empty
 * member map as its own message. Otherwise it prints a header and one line per member, using the
 * map's String value as the name. A line is marked when playerHasBuildAccess returns true for that
 * member's UUID. The command is declared async.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.member.subcommand;

import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.kingdom_management.subcomand.member.MembersCommand;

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

@Command(aliases = "list", parent = MembersCommand.class, onlyForPlayers = true, async = true, permission = "melroza.command.kingdoms.members.list")
public class ListCommand extends BaseCommand {
    public ListCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        return Collections.emptyList();
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        final PUser user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());

        if (user == null) {
            player.sendMessage(Text.of(TextFormatting.RED + "An error occurred, couldn't get your user data!"));
            return;
        }

        if (user.kingdomUuid == null) {
            player.sendMessage(Text.of(TextFormatting.RED + "You don't have a kingdom yet!"));
            return;
        }

        final PKingdom kingdom = Plugin.instance.kingdomsManager.getKingdom(user.kingdomUuid);

        if (kingdom == null) {
            player.sendMessage(Text.of(TextFormatting.RED + "An error occurred, couldn't get your kingdom data!"));
            return;
        }

        // An empty members map ends here, so the header below is printed only when at least one
        // member will follow.
        if (kingdom.members.size() == 0) {
            player.sendMessage(Text.of(TextFormatting.RED + "Currently no members!"));
            return;
        }

        // The empty string forces String concatenation; adding two TextFormatting values directly
        // would not compile.
        player.sendMessage(Text.of(TextFormatting.GOLD + "" + TextFormatting.BOLD + "Members:"));

        // Members print in the iteration order of the members map, not sorted by name.
        for(Map.Entry<UUID, String> entry : kingdom.members.entrySet()) {
            // Example: an entry with the name "Alex" whose UUID has build access prints "  - Alex
            // (has build access)", and one without prints "  - Alex".
            if (kingdom.playerHasBuildAccess(entry.getKey()))
                player.sendMessage(Text.of("  - " + entry.getValue() + " (has build access)"));
            else
                player.sendMessage(Text.of("  - " + entry.getValue()));
        }

    }

}
