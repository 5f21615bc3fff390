/*
 * Adds another player as a member of the caller's kingdom. It reads a target UUID, then checks in
 * order that the caller's user is cached locally, that it has a kingdom, and that the kingdom
 * loads. It then rejects a target already listed or equal to the caller, and a target whose name
 * cannot be resolved. Only then does it send an addUserAccess modification through the kingdoms
 * manager together with the caller's user. The success message is sent as soon as modifyKingdom
 * returns.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.member.subcommand;

import com.melroza.common.dto.data.kingdom.KingdomDataModifications;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.UserCommandElement;
import com.melroza.plugin.command.impl.kingdom_management.subcomand.member.MembersCommand;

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

@Command(aliases = "add", parent = MembersCommand.class, onlyForPlayers = true, permission = "melroza.command.kingdoms.members.add")
public class AddCommand extends BaseCommand {
    public AddCommand() {
        super(Plugin.instance, false);
    }

    @Override
    public List<CommandElement> getArgs() {
        return Collections.singletonList(new UserCommandElement(Text.of("player")));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        final PUser user = Plugin.instance.userManager.getUserLocalOnly(player.getUniqueId());
        // Read before the user null check, so a missing "player" value throws a
        // NullPointerException ahead of any error message.
        final UUID target = args.<UUID>getOne("player").orElseThrow(NullPointerException::new);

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

        // The self check is left out here so that self targets fall through. A caller who appears
        // in their own members map and targets themselves gets "can't add yourself", not "already
        // a member".
        if (kingdom.members.containsKey(target) && !target.equals(player.getUniqueId())) {
            player.sendMessage(Text.of(TextFormatting.RED + "This player is already a member of your kingdom!"));
            return;
        }

        if (target.equals(player.getUniqueId())) {
            player.sendMessage(Text.of(TextFormatting.RED + "You can't add yourself to your own kingdom!"));
            return;
        }

        // The resolved name is passed to addUserAccess; ListCommand prints the members map's
        // String values as names.
        final Optional<String> nameOpt = Plugin.instance.getNameFromUUID(target);

        if (!nameOpt.isPresent()) {
            player.sendMessage(Text.of(TextFormatting.RED + "That player has not joined the network or cannot be found!"));
            return;
        }

        // Uses the caller's stored kingdomUuid rather than the loaded kingdom object, and passes
        // the caller's PUser with the change.
        Plugin.instance.kingdomsManager.modifyKingdom(user.kingdomUuid,
                new KingdomDataModifications().addUserAccess(target, nameOpt.get(), true), user);
        player.sendMessage(Text.of(TextFormatting.GREEN + "Member added!"));

    }

}
