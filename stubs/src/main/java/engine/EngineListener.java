// Stand-in for the network's central server ("ENGINE"): its answers to every event addressed to ENGINE.
package engine;

import com.melroza.common.dto.data.NetworkUsersData;
import com.melroza.common.dto.data.generic.QueuedCommand;
import com.melroza.common.dto.data.generic.SerializableList;
import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.player.PlayerDataModifications;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PKingdom;
import com.melroza.common.dto.database.PUser;
import com.melroza.common.dto.redis.chat.EBroadcastChatEvent;
import com.melroza.common.dto.redis.chat.ESendPlayerMessageEvent;
import com.melroza.common.dto.redis.chat.SBroadcastChatEvent;
import com.melroza.common.dto.redis.chat.SSendPlayerMessageEvent;
import com.melroza.common.dto.redis.data.ERequestAllServerData;
import com.melroza.common.dto.redis.data.ERequestJoinServerData;
import com.melroza.common.dto.redis.data.ERequestUserServer;
import com.melroza.common.dto.redis.data.SNewServerUpdate;
import com.melroza.common.dto.redis.kingdom.EModifyKingdomEvent;
import com.melroza.common.dto.redis.kingdom.EQueueCommandEvent;
import com.melroza.common.dto.redis.kingdom.ERegisterNewKingdomEvent;
import com.melroza.common.dto.redis.kingdom.ERequestAllKingdomDataForServerEvent;
import com.melroza.common.dto.redis.kingdom.ERequestKingdomAtLocation;
import com.melroza.common.dto.redis.kingdom.ERequestKingdomDataEvent;
import com.melroza.common.dto.redis.kingdom.ERequestSuitableKingdomServerEvent;
import com.melroza.common.dto.redis.kingdom.SModifyKingdomEvent;
import com.melroza.common.dto.redis.network_users.EPlayerJoinNetworkEvent;
import com.melroza.common.dto.redis.network_users.EPlayerJoinedServer;
import com.melroza.common.dto.redis.network_users.EPlayerLeaveNetworkEvent;
import com.melroza.common.dto.redis.network_users.EServerStartupEvent;
import com.melroza.common.dto.redis.network_users.SPlayerJoinNetworkEvent;
import com.melroza.common.dto.redis.network_users.SPlayerLeaveNetworkEvent;
import com.melroza.common.dto.redis.network_users.SPlayerTransferServer;
import com.melroza.common.dto.redis.transferring.EAcceptPlayerTeleportEvent;
import com.melroza.common.dto.redis.transferring.EPlayerTeleportRequestEvent;
import com.melroza.common.dto.redis.transferring.PlayerLoadTransferRequestEvent;
import com.melroza.common.dto.redis.transferring.PlayerTransferRequestEvent;
import com.melroza.common.dto.redis.transferring.SPlayerTeleportRequestEvent;
import com.melroza.common.dto.redis.transferring.SPlayerTransferEvent;
import com.melroza.common.dto.redis.user.EModifyUserDataEvent;
import com.melroza.common.dto.redis.user.ERequestSavedUserDataEvent;
import com.melroza.common.dto.redis.user.ERequestUserDataEvent;
import com.melroza.common.dto.redis.user.ESaveUserEvent;
import com.melroza.common.dto.redis.user.SModifyUserDataEvent;
import com.melroza.common.dto.redis.user.SRequestUserDataEvent;

import dev.lightdream.redismanager.annotation.RedisEventHandler;
import dev.lightdream.redismanager.dto.RedisResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/** One handler per event addressed to ENGINE. State changes hold the engine's monitor; waiting on Redis never does. */
public class EngineListener {

    private final Engine engine;

    public EngineListener(Engine engine) {
        this.engine = engine;
    }

    // ---------------------------------------------------------------- servers

    @RedisEventHandler
    public void onServerStartup(EServerStartupEvent event) {
        EServerStartupEvent.Response response;
        synchronized (engine) {
            engine.started.add(event.serverID);
            engine.network.servers.getServer(event.serverID);
            response = new EServerStartupEvent.Response(engine.networkSnapshot(), new HashMap<>(engine.allTimeNames));
        }
        engine.log("server " + event.serverID + " started");
        event.respond(engine, response);
        for (ServerData server : engine.servers) {
            if (!server.id.equals(event.serverID)) new SNewServerUpdate(server.id, event.serverID).send(engine);
        }
    }

    @RedisEventHandler
    public void onRequestAllServerData(ERequestAllServerData event) {
        event.respond(engine, new ERequestAllServerData.Response(new ArrayList<>(engine.servers)));
    }

    @RedisEventHandler
    public void onRequestJoinServerData(ERequestJoinServerData event) {
        event.respond(engine, engine.server(engine.hubId()));
    }

    @RedisEventHandler
    public void onRequestAllKingdoms(ERequestAllKingdomDataForServerEvent event) {
        List<PKingdom> list = new ArrayList<>();
        synchronized (engine) {
            for (PKingdom kingdom : engine.kingdoms.values()) if (Objects.equals(kingdom.serverId, event.serverID)) list.add(kingdom);
        }
        event.respond(engine, new ERequestAllKingdomDataForServerEvent.Response(list));
    }

    // ---------------------------------------------------------------- users

    @RedisEventHandler
    public void onRequestSavedUser(ERequestSavedUserDataEvent event) {
        PUser user = engine.userOrNew(event.uuid);
        if (event.respondToThisOneInstead != null) event.respondToThisOneInstead.respond(engine, user);
        else event.respond(engine, user);
    }

    @RedisEventHandler
    public void onRequestUser(ERequestUserDataEvent event) {
        String serverId = engine.serverIdOf(event.uuid);
        if (serverId != null) {
            // That server answers the embedded request itself (or sends it back to us as ERequestSavedUserDataEvent).
            new SRequestUserDataEvent(serverId, event).send(engine);
        } else {
            event.respond(engine, engine.userOrNew(event.uuid));
        }
    }

    @RedisEventHandler
    public void onSaveUser(ESaveUserEvent event) {
        engine.storeUser(event.user);
        event.respond(engine, true);
    }

    @RedisEventHandler
    public void onModifyUser(EModifyUserDataEvent event) {
        ServerData server = engine.serverOf(event.uuid);
        if (server != null && server.getType() != ServerType.GHOST) {
            new SModifyUserDataEvent(server.id, event.uuid, event.modifications).send(engine);
        } else if (Engine.involvesPokedollars(event.modifications)) {
            // Pokedollars live in the Pixelmon storage of the server the player plays on: kept for the next one.
            engine.keepPokedollars(event.uuid, event.modifications);
        } else {
            engine.applyToStored(event.uuid, event.modifications);
            // The hub may hold a copy it sends back with the next transfer: let it change that copy too.
            if (server != null) new SModifyUserDataEvent(server.id, event.uuid, event.modifications).send(engine);
        }
        event.respond(engine, true);
    }

    @RedisEventHandler
    public void onQueueCommand(EQueueCommandEvent event) {
        QueuedCommand command = new QueuedCommand(Boolean.TRUE.equals(event.executeAsConsole), event.command);
        ServerData server = engine.serverOf(event.playerUuid);
        // A game server runs its queue and clears it; our copy learns that only at the next save. So the server is
        // sent the queue it holds now (asked as for ERequestUserDataEvent, whose handler sends SRequestUserDataEvent)
        // with the command. A hub answers from our stored copy, so for a player there it stays the base, as offline.
        PUser held = server == null || server.getType() == ServerType.GHOST ? null
                : new ERequestUserDataEvent(event.playerUuid).sendAndWait(engine).getResponse();
        SerializableList<QueuedCommand> queue;
        synchronized (engine) {
            PUser user = engine.userOrNew(event.playerUuid);
            if (user.queuedCommands == null) user.queuedCommands = new SerializableList<>();
            user.queuedCommands.add(command);
            queue = new SerializableList<>(new ArrayList<>(user.queuedCommands.list));
        }
        if (held != null) {
            queue = held.queuedCommands == null ? new SerializableList<>() : held.queuedCommands;
            queue.add(command);
        }
        if (server != null) {
            new SModifyUserDataEvent(server.id, event.playerUuid, new PlayerDataModifications(queue)).send(engine);
        }
        event.respond(engine, true);
    }

    // ---------------------------------------------------------------- network users

    @RedisEventHandler
    public void onJoinNetwork(EPlayerJoinNetworkEvent event) {
        ServerData hub;
        synchronized (engine) {
            NetworkUsersData n = engine.network;
            String old = n.networkUsersUuidsToNames.put(event.uuid, event.username);
            if (old != null) n.networkUsersNamesToUuids.remove(old);
            n.networkUsersNamesToUuids.put(event.username, event.uuid);
            if (event.tabListInfo != null) n.nonLocalTabListInfos.put(event.uuid, event.tabListInfo);
            // The hub that sent it (any listed server), else the first hub listed.
            String hubId = engine.server(event.sender) != null ? event.sender : engine.hubId();
            n.servers.setPlayer(event.uuid, hubId);
            engine.allTimeNames.put(event.username.toLowerCase(), event.uuid);
            PUser user = engine.users.get(event.uuid);
            if (user != null) user.lastKnownName = event.username;
            hub = engine.server(hubId);
        }
        engine.log(event.username + " joined the network");
        for (ServerData server : engine.servers) {
            new SPlayerJoinNetworkEvent(server.id, event.uuid, event.username, event.tabListInfo, hub).send(engine);
        }
        event.respond(engine, true);
    }

    @RedisEventHandler
    public void onLeaveNetwork(EPlayerLeaveNetworkEvent event) {
        String name;
        synchronized (engine) {
            NetworkUsersData n = engine.network;
            name = n.networkUsersUuidsToNames.remove(event.uuid);
            if (name != null) n.networkUsersNamesToUuids.remove(name);
            n.nonLocalTabListInfos.remove(event.uuid);
            n.servers.removePlayer(event.uuid);
            engine.teleportRequests.values().removeIf(event.uuid::equals);
            engine.teleportRequests.remove(event.uuid);
        }
        engine.log((name == null ? event.uuid.toString() : name) + " left the network");
        for (ServerData server : engine.servers) new SPlayerLeaveNetworkEvent(server.id, event.uuid).send(engine);
        event.respond(engine, true);
    }

    @RedisEventHandler
    public void onJoinedServer(EPlayerJoinedServer event) {
        synchronized (engine) {
            engine.network.servers.setPlayer(event.player, event.serverID);
            // The server now holds the queue it loaded (and runs it); ours would be stale.
            PUser user = engine.users.get(event.player);
            if (user != null) user.queuedCommands = new SerializableList<>();
        }
        engine.log(engine.nameOf(event.player) + " is on " + event.serverID);
        ServerData data = engine.server(event.serverID);
        for (ServerData server : engine.servers) new SPlayerTransferServer(server.id, event.player, data).send(engine);
        event.respond(engine, true);
    }

    @RedisEventHandler
    public void onRequestUserServer(ERequestUserServer event) {
        event.respond(engine, engine.serverOf(event.uuid));
    }

    // ---------------------------------------------------------------- transfers

    @RedisEventHandler
    public void onTransferRequest(PlayerTransferRequestEvent event) {
        ServerData to = engine.server(event.serverID);
        if (to == null) {
            event.respond(engine, new PlayerTransferRequestEvent.Response(null, "§cUnknown server '" + event.serverID + "'."));
            return;
        }
        String error = transfer(to, event.user, event.targetLocation);
        event.respond(engine, new PlayerTransferRequestEvent.Response(error == null ? to : null, error));
    }

    @RedisEventHandler
    public void onLoadTransferRequest(PlayerLoadTransferRequestEvent event) {
        ServerData to = null;
        int best = Integer.MAX_VALUE;
        synchronized (engine) {
            for (ServerData server : engine.preferStarted(engine.servers)) {
                if (server.getType() != event.serverType) continue;
                int count = engine.network.servers.getPlayerCount(server.id);
                if (to == null || (engine.started.contains(server.id) == engine.started.contains(to.id) && count < best)) {
                    to = server;
                    best = count;
                }
            }
        }
        if (to == null) {
            event.respond(engine, new PlayerLoadTransferRequestEvent.Response(null, "§cNo " + event.serverType + " server is available."));
            return;
        }
        String error = transfer(to, event.user, new TargetLocation());
        event.respond(engine, new PlayerLoadTransferRequestEvent.Response(error == null ? to : null, error));
    }

    /** Stores the user, announces it to the target server and hands over kept pokedollar changes; an error text or null. */
    private String transfer(ServerData to, PUser user, TargetLocation target) {
        if (user == null) return "§cNo user to transfer.";
        engine.storeUser(user);
        RedisResponse<PlayerTransferRequestEvent.Response> answer =
                new PlayerTransferRequestEvent(to.id, user, target == null ? new TargetLocation() : target).sendAndWait(engine);
        if (answer.hasTimeout()) return "§cServer '" + to.id + "' did not answer.";
        PlayerDataModifications pending;
        synchronized (engine) {
            pending = engine.pendingPokedollars.remove(user.uuid);
        }
        if (pending != null) new SModifyUserDataEvent(to.id, user.uuid, pending).send(engine);
        engine.log(user.lastKnownName + " is sent to " + to.id);
        return null;
    }

    @RedisEventHandler
    public void onTeleportRequest(EPlayerTeleportRequestEvent event) {
        String serverId = engine.serverIdOf(event.to);
        if (serverId == null) {
            event.respond(engine, false);
            return;
        }
        synchronized (engine) {
            engine.teleportRequests.put(event.to, event.from);
        }
        RedisResponse<Boolean> answer = new SPlayerTeleportRequestEvent(serverId, event.from, event.to).sendAndWait(engine);
        event.respond(engine, !answer.hasTimeout() && Boolean.TRUE.equals(answer.getResponse()));
    }

    @RedisEventHandler
    public void onAcceptTeleport(EAcceptPlayerTeleportEvent event) {
        UUID requester;
        synchronized (engine) {
            requester = engine.teleportRequests.remove(event.targetUser);
        }
        String requesterServer = engine.serverIdOf(requester);
        ServerData targetServer = engine.serverOf(event.targetUser);
        if (requesterServer == null || targetServer == null) {
            event.respond(engine, EAcceptPlayerTeleportEvent.Response.NONE);
            return;
        }
        new SPlayerTransferEvent(requesterServer, requester, targetServer, null, event.targetUser, event.kingdom).send(engine);
        event.respond(engine, EAcceptPlayerTeleportEvent.Response.ACCEPTED);
    }

    // ---------------------------------------------------------------- kingdoms

    @RedisEventHandler
    public void onRequestKingdom(ERequestKingdomDataEvent event) {
        PKingdom kingdom;
        synchronized (engine) {
            kingdom = engine.kingdoms.get(event.uuid);
        }
        event.respond(engine, kingdom == null ? new ERequestKingdomDataEvent.Response()
                : new ERequestKingdomDataEvent.Response(engine.server(kingdom.serverId), kingdom));
    }

    @RedisEventHandler
    public void onModifyKingdom(EModifyKingdomEvent event) {
        PKingdom kingdom;
        synchronized (engine) {
            kingdom = engine.kingdoms.get(event.uuid);
            if (kingdom != null) event.modifications.applyTo(kingdom);
        }
        if (kingdom != null && event.notifyOwningServer) {
            new SModifyKingdomEvent(kingdom.serverId, event.uuid, event.modifications, event.kingdomOwner).send(engine);
        }
        event.respond(engine, kingdom != null);
    }

    @RedisEventHandler
    public void onRequestSuitableKingdomServer(ERequestSuitableKingdomServerEvent event) {
        ERequestSuitableKingdomServerEvent.Response response = new ERequestSuitableKingdomServerEvent.Response("NULL", 0);
        synchronized (engine) {
            ServerData chosen = null;
            for (ServerData server : engine.preferStarted(engine.servers)) {
                if (server.getType() != ServerType.KINGDOMS) continue;
                if (chosen == null || (engine.started.contains(server.id) == engine.started.contains(chosen.id)
                        && engine.kingdomCount(server.id) < engine.kingdomCount(chosen.id))) chosen = server;
            }
            if (chosen != null) response = new ERequestSuitableKingdomServerEvent.Response(chosen.id, engine.reserveIndex(chosen.id));
        }
        event.respond(engine, response);
    }

    @RedisEventHandler
    public void onRegisterKingdom(ERegisterNewKingdomEvent event) {
        PKingdom kingdom = event.pKingdom;
        if (kingdom == null || kingdom.uuid == null) {
            event.respond(engine, false);
            return;
        }
        synchronized (engine) {
            engine.kingdoms.put(kingdom.uuid, kingdom);
            if (kingdom.serverId != null && engine.reservedIndices.containsKey(kingdom.serverId)) {
                engine.reservedIndices.get(kingdom.serverId).remove(Engine.indexOf(kingdom));
            }
            if (event.playerUuid != null) engine.userOrNew(event.playerUuid).kingdomUuid = kingdom.uuid;
        }
        engine.log("kingdom " + kingdom.uuid + " registered on " + kingdom.serverId);
        event.respond(engine, true);
    }

    @RedisEventHandler
    public void onRequestKingdomAtLocation(ERequestKingdomAtLocation event) {
        SerializableLocation at = event.location;
        PKingdom found = null;
        synchronized (engine) {
            for (PKingdom kingdom : engine.kingdoms.values()) {
                SerializableLocation o = kingdom.origin;
                if (at == null || o == null || !Objects.equals(o.world, at.world)) continue;
                if (at.x >= o.x && at.x < o.x + 1024 && at.z >= o.z && at.z < o.z + 1024) {
                    found = kingdom;
                    break;
                }
            }
        }
        event.respond(engine, new ERequestKingdomAtLocation.Response(found));
    }

    // ---------------------------------------------------------------- chat

    @RedisEventHandler
    public void onBroadcastChat(EBroadcastChatEvent event) {
        for (ServerData server : engine.servers) {
            if (!server.id.equals(event.sendingServerId)) new SBroadcastChatEvent(server.id, event.message).send(engine);
        }
        event.respond(engine, true);
    }

    @RedisEventHandler
    public void onSendPlayerMessage(ESendPlayerMessageEvent event) {
        String serverId = engine.serverIdOf(event.player);
        if (serverId != null) new SSendPlayerMessageEvent(serverId, event.player, event.message).send(engine);
        event.respond(engine, serverId != null);
    }
}
