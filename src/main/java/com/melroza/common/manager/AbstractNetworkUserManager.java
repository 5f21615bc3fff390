/*
 * Keeps a network-wide view of online users in one NetworkUsersData: name-to-UUID and UUID-to-name
 * maps, tab list info for players on other servers, and a ServerBase that places each UUID on a
 * server. The concrete methods here only read or replace this data. Subclasses supply join, quit,
 * transfer, tab list updates and sync.
 */
package com.melroza.common.manager;

import com.melroza.common.dto.data.NetworkUsersData;
import com.melroza.common.dto.data.player.PlayerTabListInfo;
import com.melroza.common.dto.data.server.ServerData;

import java.util.Map;
import java.util.UUID;

public abstract class AbstractNetworkUserManager {
    public NetworkUsersData networkUsersData;

    public AbstractNetworkUserManager() {
        networkUsersData = new NetworkUsersData();
    }

    /**
     * The three maps are taken over by reference, not copied. servers is instead refilled in place
     * through copyFrom, so the existing ServerBase object is kept.
     */
    public void load(NetworkUsersData networkUsersData) {
        this.networkUsersData.networkUsersNamesToUuids = networkUsersData.networkUsersNamesToUuids;
        this.networkUsersData.networkUsersUuidsToNames = networkUsersData.networkUsersUuidsToNames;
        this.networkUsersData.nonLocalTabListInfos = networkUsersData.nonLocalTabListInfos;
        this.networkUsersData.servers.copyFrom(networkUsersData.servers);
    }

    /**
     * Online status comes from the UUID-to-name map alone; ServerBase placement is not consulted.
     */
    public boolean isOnline(UUID uuid) {
        return networkUsersData.networkUsersUuidsToNames.containsKey(uuid);
    }

    public ServerData getServerData(UUID uuid) {
        return networkUsersData.servers.getServer(uuid);
    }

    public abstract void playerTransfer(UUID uuid, ServerData newServer);

    public abstract void playerTransfer(UUID uuid, String newServerID);

    public abstract void playerJoin(UUID uuid, String name);

    public abstract void setPlayerTabListInfo(UUID uuid, PlayerTabListInfo playerTabListInfo);

    public boolean hasPlayerTabListInfo(UUID uuid) {
        return networkUsersData.nonLocalTabListInfos.containsKey(uuid);
    }

    public PlayerTabListInfo getPlayerTabListInfo(UUID uuid) {
        return networkUsersData.nonLocalTabListInfos.get(uuid);
    }

    public abstract void playerQuit(UUID uuid);

    /**
     * Returns the backing map itself, so any change a caller makes alters this manager's state.
     */
    public Map<String, UUID> getNamesToUUIDsDontMutate() {
        return networkUsersData.networkUsersNamesToUuids;
    }

    public int getPlayerCount() {
        return networkUsersData.servers.getPlayerCount();
    }

    public String getName(UUID uuid) {
        return networkUsersData.networkUsersUuidsToNames.getOrDefault(uuid, "UnknownName");
    }

    public Map<UUID, String> getUUIDsToNamesDontMutate() {
        return networkUsersData.networkUsersUuidsToNames;
    }

    public Map<UUID, PlayerTabListInfo> getNonLocalTabListInfos() {
        return networkUsersData.nonLocalTabListInfos;
    }

    /**
     * Because the lookup goes through DefaultHashMap, an unknown id gives 0 and leaves an empty
     * entry for that id.
     */
    public int getServerPlayerCount(String serverId) {
        return networkUsersData.servers.getServer(serverId).getCount();
    }

    public abstract void sync();
}
