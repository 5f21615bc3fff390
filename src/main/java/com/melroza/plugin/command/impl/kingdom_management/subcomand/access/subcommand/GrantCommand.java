/*
 * Grants a named player build access to the sender's kingdom. It resolves the player argument to a
 * UUID, checks that the sender's local user data exists and has a kingdom, and looks up the
 * target's name. It then sends an add-access modification carrying both UUID and name to the
 * kingdoms manager. The name is stored alongside the UUID, which is what the list subcommand
 * prints later.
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
import java.util.Optional;
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = {"grant", "add"},
        parent = AccessCommand.class,
        onlyForPlayers = true,
        permission = "melroza.command.kingdom.access.grant"
)
public class GrantCommand extends BaseCommand {

    public GrantCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        // UserCommandElement yields a UUID under the key player, which is read below.
        return Collections.singletonList(new UserCommandElement(Text.of("player")));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        PUser user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
        // The target is parsed before the user null check, so a missing argument throws even when
        // the sender's data is also missing.
        UUID target = args.<UUID>getOne("player").orElseThrow(NullPointerException::new);
        if (user != null) {
            if (user.kingdomUuid == null) {
                player.sendMessage(Text.of(TextFormatting.RED + "You don't have a kingdom yet!"));
                return;
            }
            // An empty name result stops the grant, so only players whose name can be resolved can
            // be added.
            Optional<String> nameOpt = Plugin.instance.getNameFromUUID(target);
            if (!nameOpt.isPresent()) {
                player.sendMessage(Text.of(TextFormatting.RED + "That player has not joined the network or cannot be found!"));
                return;
            }
            // The third argument is false here, the same value revoke passes to removeUserAccess.
            Plugin.instance.kingdomsManager.modifyKingdom(user.kingdomUuid, new KingdomDataModifications().addUserAccess(target, nameOpt.get(), false), user);
            player.sendMessage(Text.of(TextFormatting.GREEN + "Build access granted!"));
            return;
        }
        player.sendMessage(Text.of(TextFormatting.RED + "An error occurred, couldn't get your user data!"));
    }
}
