/*
 * Lets a player visit the kingdom of another player named as the command's argument. It loads both
 * users, then checks in order that the target has a kingdom, that the visitor is not already in
 * it, that the kingdom record loads, and that the visitor is neither banned nor lacking visit
 * access. It builds a target location from the visitor's stored logout spot for that kingdom, if
 * one exists. It then either switches kingdoms on this server or asks the user manager to transfer
 * the player to the server that hosts the kingdom.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand;

import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.command.elements.UserCommandElement;
import com.melroza.plugin.command.impl.kingdom_management.KingdomCommand;
import com.melroza.plugin.manager.kingdoms.IKingdomsManager;
import com.melroza.plugin.manager.kingdoms.KingdomsManager;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.text.Text;

/**
 * Only players can run it, and it is flagged async, so the user and kingdom lookups below are made
 * under that flag.
 */
@Command(
        aliases = "visit",
        parent = KingdomCommand.class,
        onlyForPlayers = true,
        async = true,
        permission = "melroza.command.kingdom.visit"
)
public class VisitCommand extends BaseCommand {
    /**
     * The list of four server types (resource, ghost, spawn and kingdoms) is handed to BaseCommand
     * along with the command manager.
     */
    public VisitCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {{
            add(ServerType.RESOURCE);
            add(ServerType.GHOST);
            add(ServerType.SPAWN);
            add(ServerType.KINGDOMS);
        }});

    }

    @Override
    public List<CommandElement> getArgs() {
        return Collections.singletonList(new UserCommandElement(Text.of("player")));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        PUser user = Plugin.instance.getUserManager().getUser(player.getUniqueId());

        // The player argument is required; if it is absent, orElseThrow raises a
        // NullPointerException instead of sending a message.
        UUID target = args.<UUID>getOne("player").orElseThrow(NullPointerException::new);
        PUser targetUser = Plugin.instance.userManager.getUser(target);
        UUID kingdomUuid = targetUser.kingdomUuid;

        // The target's kingdom UUID decides where the visit goes; a target without one ends the
        // command with a message.
        if (kingdomUuid == null) {
            player.sendMessage(Text.of(Plugin.instance.lang.theyDontHaveAKingdom));
            return;
        }

        IKingdomsManager kingdomsManager = Plugin.instance.kingdomsManager;

        // Compares against the kingdom the visitor is currently in, not the visitor's own kingdom,
        // so visiting one's own kingdom from elsewhere still passes.
        if (kingdomUuid.equals(kingdomsManager.getKingdomPlayerIsIn(user.uuid))) {
            player.sendMessage(Text.of(Plugin.instance.lang.alreadyInThatKingdom));
            return;
        }

        PKingdom kingdom = kingdomsManager.getKingdom(kingdomUuid);

        if (kingdom == null) {
            player.sendMessage(Text.of(Plugin.instance.lang.kingdomLocationFailed.parse()));
            return;
        }

        // Holding the visit-any permission skips this ban check and the access check below. Bans
        // are checked first, so a banned player gets the ban message rather than the no-access
        // one.
        if (!player.hasPermission("kingdoms-plugin.visit_any_kingdom") && kingdom.isBannedUser(user.getUUID())) {
            player.sendMessage(Text.of(Plugin.instance.lang.bannedFromKingdom));
            return;
        }

        if (!player.hasPermission("kingdoms-plugin.visit_any_kingdom") && !kingdom.playerHasVisitAccess(user, targetUser)) {
            player.sendMessage(Text.of(Plugin.instance.lang.noAccessToKingdom));
            return;
        }

        TargetLocation targetLocation;

        // Reuses the visitor's last logout position in this kingdom when one is stored under its
        // UUID; otherwise the coordinates stay null.
        if (user.kingdomLogoutLocations.map.containsKey(kingdomUuid)) {
            targetLocation = new TargetLocation(user.kingdomLogoutLocations.get(kingdomUuid), null, kingdomUuid);
        } else {
            targetLocation = new TargetLocation(null, null, kingdomUuid);
        }

        // The kingdom's serverId is matched against this server's configured ID. The same-server
        // path needs the concrete KingdomsManager because of the cast.
        if (Plugin.instance.config.serverID.equals(kingdom.serverId)) {
            //It's on this server!
            ((KingdomsManager) kingdomsManager).switchToKingdomOnSameServer(user, kingdom, targetLocation.targetCoords);
        } else {
            //It's on another kingdoms server
            player.sendMessage(Text.of(Plugin.instance.lang.transferring));
            // Only the transfer path sends a progress line, and then the response message, to the
            // player.
            PlayerTransferRequestEvent.Response response = Plugin.instance.userManager.transferUser((EntityPlayerMP) player, kingdom.serverId, targetLocation);
            player.sendMessage(Text.of(response.message));
        }

    }
}
