/*
 * Creates a kingdom for the player who runs the command. With no biome argument it only opens the
 * biome selection GUI. With a biome it refuses players who already have a kingdom. It then runs
 * three requests in order, each built from the previous result: find a suitable server, ask that
 * server to generate the kingdom, and register the generated kingdom to the player. Any missing or
 * failed response stops with an error message. On success it stores the new kingdom id on the
 * user, waits five seconds, then schedules the "kh" command for the player.
 */
package com.melroza.plugin.command.impl.kingdom_management.subcomand.creation;

import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.kingdom.ERegisterNewKingdomEvent;
import com.melroza.common.dto.redis.kingdom.ERequestSuitableKingdomServerEvent;
import com.melroza.common.dto.redis.kingdom.SRequestKingdomGenerationEvent;
import com.melroza.plugin.Plugin;
import com.melroza.plugin.command.BaseCommand;
import com.melroza.plugin.gui.impl.KingdomsBiomeSelectGUI;

import dev.lightdream.commandmanager.CommandMain;
import dev.lightdream.commandmanager.annotation.Command;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.args.CommandContext;
import org.spongepowered.api.command.args.CommandElement;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.scheduler.Task;
import org.spongepowered.api.text.Text;

@Command(aliases = { "create", "createkingdom" }, onlyForPlayers = true, async = true, permission = "melroza.command.kingdom.create")
public class CreateCommand extends BaseCommand {

    // Hands BaseCommand a list holding RESOURCE and SPAWN, the same pair that DeleteCommand
    // passes.
    public CreateCommand(CommandMain main) {
        super(main, new ArrayList<ServerType>() {
            {
                add(ServerType.RESOURCE);
                add(ServerType.SPAWN);
            }
        });
    }

    @Override
    public List<CommandElement> getArgs() {
        // The single biome argument is optional, so a bare "create" still parses and
        // executeCommand receives an empty Optional instead of a usage error.
        return Collections.singletonList(GenericArguments.optional(GenericArguments.enumValue(Text.of("biome"), KingdomBiome.class)));
    }

    @Override
    public void executeCommand(@NotNull Player player, @NotNull CommandContext args) {
        Optional<KingdomBiome> optBiome = args.getOne("biome");
        if (!optBiome.isPresent()) {
            // On this path no user lookup or kingdom check happens; the command ends once the GUI
            // is constructed.
            new KingdomsBiomeSelectGUI(player);
            return;
        }

        KingdomBiome biome = optBiome.get();

        // Uses getUser, not the getUserLocalOnly lookup that the delete and member commands use.
        PUser user = Plugin.instance.getUserManager().getUser(player.getUniqueId());

        // Refusing here, before any request is sent, means a player with a kingdom never reaches
        // the server search or generation.
        if (user.kingdomUuid != null) {
            player.sendMessage(Text.of(Plugin.instance.lang.alreadyHaveKingdom));
            return;
        }

        player.sendMessage(Text.of(Plugin.instance.lang.creatingYourKingdom));

        ERequestSuitableKingdomServerEvent.Response serverResponse = new ERequestSuitableKingdomServerEvent()
                .sendAndWait(Plugin.instance).getResponse();
        // The string "NULL" means no server can take a new kingdom. A missing response is handled
        // the same way.
        if (serverResponse == null || serverResponse.serverId.equals("NULL")) {
            player.sendMessage(Text.of(Plugin.instance.lang.kingdomCreationErrorNoAvailableServers));
            return;
        }

        // The generation request carries the serverId and kingdomIndex from the server search, the
        // chosen biome, and previousKingdomUuid, which DeleteCommand fills with the id of the
        // kingdom it cleared.
        SRequestKingdomGenerationEvent.Response response =
                new SRequestKingdomGenerationEvent(serverResponse.serverId, serverResponse.kingdomIndex, biome, user.previousKingdomUuid).sendAndWait(Plugin.instance)
                        .getResponse();
        // A null response and a response with success false both give the same generation error,
        // and no registration is attempted.
        if (response == null || !response.success) {
            player.sendMessage(Text.of(Plugin.instance.lang.kingdomGenerationError));
            return;
        }

        // A refused registration, or a missing response, is handled like a failed generation.
        if (!Boolean.TRUE.equals(new ERegisterNewKingdomEvent(response.pKingdom, player.getUniqueId())
                .sendAndWait(Plugin.instance).getResponse())) {
            player.sendMessage(Text.of(Plugin.instance.lang.kingdomGenerationError));
            return;
        }

        // kingdomUuid is set only after generation succeeded and the registration was accepted.
        user.kingdomUuid = response.pKingdom.uuid;
        player.sendMessage(Text.of(Plugin.instance.lang.kingdomCreationDone));
        try {
            // Pauses the current thread five seconds before the follow-up command; an interrupt is
            // rethrown unchecked, so "kh" is then never scheduled.
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // The task is built without async, so Sponge runs it on the main server thread; "kh" is
        // dispatched only if the player still has a command source.
        Task.builder().execute(() -> {
            player.getCommandSource().ifPresent(cmdSrc -> {
                Sponge.getCommandManager().process(cmdSrc, "kh");
            });
        }).submit(Plugin.instance);

    }

}
