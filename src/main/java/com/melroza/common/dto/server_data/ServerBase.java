/*
 * Tracks which player UUIDs are on which server, keyed by server id, with one PlayerBase set per
 * server. Because the map is a DefaultHashMap, a get on an unknown id creates, stores and returns
 * an empty PlayerBase. Lookups by id therefore never yield null, and they also register that id.
 * Moving a player through setPlayer first removes it from the first server that holds it, which
 * keeps each UUID on at most one server.
 */
package com.melroza.common.dto.server_data;

import com.melroza.common.CommonMain;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.utils.DefaultHashMap;

import java.util.HashMap;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class ServerBase {
    private final HashMap<String, PlayerBase> servers = new DefaultHashMap<>(PlayerBase.class);

    /**
     * Clearing first drops ids that are absent from the source. putAll copies references, so both
     * maps then share the same PlayerBase objects.
     */
    public void copyFrom(ServerBase serverBase) {
        servers.clear();
        servers.putAll(serverBase.servers);
    }

    public PlayerBase getServer(@NotNull String id) {
        return servers.get(id);
    }

    public Set<String> getServers() {
        return servers.keySet();
    }

    public void setPlayer(UUID uuid, ServerData data) {
        // A null ServerData files the player under the "ghost" id.
        if (data == null) {
            setPlayer(uuid, "ghost");
            return;
        }
        setPlayer(uuid, data.id);
    }

    public void setPlayer(UUID uuid, @NotNull String serverID) {
        removePlayer(uuid);

        servers.get(serverID).add(uuid);
    }

    public void removePlayer(UUID uuid) {
        for (String server : servers.keySet()) {
            PlayerBase playerBase = servers.get(server);
            if (playerBase.contains(uuid)) {
                removePlayer(server, uuid);
                // Stops at the first match, relying on a UUID being held by only one server.
                break;
            }
        }
    }

    public void removePlayer(@NotNull String serverID, @NotNull UUID uuid) {
        servers.get(serverID).remove(uuid);
    }

    public int getPlayerCount(ServerData data) {
        return getPlayerCount(data.id);
    }

    public int getPlayerCount(String serverID) {
        return servers.get(serverID).getCount();
    }

    public int getPlayerCount() {
        int count = 0;
        for (PlayerBase server : servers.values()) {
            count += server.getCount();
        }
        return count;
    }

    public ServerData getServer(UUID uuid) {
        for (String serverID : servers.keySet()) {
            PlayerBase playerBase = servers.get(serverID);
            if (playerBase.contains(uuid)) {
                return CommonMain.instance.getServerDataByID(serverID);
            }
        }
        return null;
    }


    @Override
    public String toString() {
        return "ServerBase{" +
                "servers=" + servers +
                '}';
    }
}
