/*
 * Removes a player's build access from the sender's kingdom. It resolves the player argument to a
 * UUID and checks that the sender's local user data exists and has a kingdom. It then sends a
 * remove-access modification to the kingdoms manager, with the sender as the acting user. Unlike
 * grant, it does no name lookup, so any resolvable UUID is accepted.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.access.subcommand;

import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.UserCommandElement;
import com.melroza.plugin.command.impl.kingdom_management.subcomand.access.AccessCommand;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"revoke", "remove"},
        parent = AccessCommand.class,
        onlyForPlayers = true,
        permission = "melroza.command.kingdom.access.revoke"
)
public class RevokeCommand extends BaseCommand {

    public RevokeCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        return Collections.singletonList(new UserCommandElement(Text.of("player")));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        PUser user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
        // The target is unwrapped before the user null check, so a missing argument throws first.
        UUID target = args.<UUID>getOne("player").orElseThrow(NullPointerException::new);
        if (user != null) {
            if (user.kingdomUuid == null) {
                player.sendMessage(Text.of(TextFormatting.RED + "You don't have a kingdom yet!"));
                return;
            }
            // Removal is keyed by UUID alone, with the same false flag that grant passes.
            Plugin.instance.kingdomsManager.modifyKingdom(user.kingdomUuid, new KingdomDataModifications().removeUserAccess(target, false), user);
            // The reply is worded conditionally because this code never checks whether the target
            // was in the access map.
            player.sendMessage(Text.of(TextFormatting.GREEN + "Build access revoked (if they had build access in the first place)!"));
            return;
        }
        player.sendMessage(Text.of(TextFormatting.RED + "An error occurred, couldn't get your user data!"));
    }
}
