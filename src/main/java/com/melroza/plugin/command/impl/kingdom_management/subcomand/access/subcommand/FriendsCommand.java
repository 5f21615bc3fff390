/*
 * Turns the kingdom's FRIENDS access flag on or off from a single boolean argument. It reads the
 * sender's locally held user data and requires the sender to have a kingdom. It then sends a
 * modification carrying the flag to the kingdoms manager, with the sender as the acting user. A
 * missing user record and a missing kingdom each produce their own red message.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.access.subcommand;

import com.melroza.common.dto.data.kingdom.AccessType;
import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.impl.kingdom_management.subcomand.access.AccessCommand;

import dev.lightdream.commandmanager.annotation.Command;

import java.util.Collections;
import java.util.List;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(
        aliases = "friends",
        parent = AccessCommand.class,
        onlyForPlayers = true,
        permission = "melroza.command.kingdom.access.friends"
)
public class FriendsCommand extends BaseCommand {

    public FriendsCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        // One required boolean named shouldAllow; it is parsed by Sponge's bool element.
        return Collections.singletonList(GenericArguments.bool(Text.of("shouldAllow")));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        // The argument is unwrapped first, so a missing value throws before the user is looked up.
        boolean shouldAllow = args.<Boolean>getOne("shouldAllow").orElseThrow(NullPointerException::new);
        // A null user skips the whole block and reaches the error message at the bottom.
        PUser user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
        if (user != null) {
            if (user.kingdomUuid == null) {
                player.sendMessage(Text.of(TextFormatting.RED + "You don't have a kingdom yet!"));
                return;
            }
            // Only the FRIENDS access type changes, and it applies to the kingdom recorded on the
            // sender's own user data.
            Plugin.instance.kingdomsManager.modifyKingdom(user.kingdomUuid, new KingdomDataModifications().setAccessValue(AccessType.FRIENDS, shouldAllow), user);
            player.sendMessage(Text.of(TextFormatting.GREEN + "Kingdom settings updated!"));
            return;
        }
        player.sendMessage(Text.of(TextFormatting.RED + "An error occurred, couldn't get your user data!"));
    }
}
