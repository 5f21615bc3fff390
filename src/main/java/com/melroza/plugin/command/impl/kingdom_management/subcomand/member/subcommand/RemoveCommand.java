/*
 * Removes a player from the caller's kingdom members. It reads a target UUID, then checks that the
 * caller's user is cached locally, that it has a kingdom, and that the kingdom loads. It then
 * requires the target to be a key in the kingdom's members map. If so, it sends a removeUserAccess
 * modification through the kingdoms manager with the caller's user. It reports success as soon as
 * that call returns. Unlike AddCommand there is no separate self check, so the caller's own UUID
 * can be removed if it is listed.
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
import java.util.UUID;

import net.minecraft.util.text.TextFormatting;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

@Command(aliases = "remove", parent = MembersCommand.class, onlyForPlayers = true, permission = "melroza.command.kingdoms.members.remove")
public class RemoveCommand extends BaseCommand {
    public RemoveCommand() {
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
        // NullPointerException before any message.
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

        // Membership is checked against the loaded kingdom only; a target not in the map gets an
        // error and no modification is sent.
        if (!kingdom.members.containsKey(target)) {
            player.sendMessage(Text.of(TextFormatting.RED + "This player is not a member of your kingdom!"));
            return;
        }

        // Keyed by the caller's kingdomUuid and carries the caller's PUser, matching how
        // AddCommand sends its change.
        Plugin.instance.kingdomsManager.modifyKingdom(user.kingdomUuid,
                new KingdomDataModifications().removeUserAccess(target, true), user);
        player.sendMessage(Text.of(TextFormatting.GREEN + "Member removed!"));

    }

}
