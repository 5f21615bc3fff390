/*
 * Network user manager for this plugin in which only playerQuit does any work; the transfer, join,
 * tab-list and sync overrides are empty.
 */
package com.melroza.plugin.manager;

import com.melroza.common.dto.data.player.PlayerTabListInfo;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.manager.AbstractNetworkUserManager;

import java.util.UUID;

public class PluginNetworkUserManager extends AbstractNetworkUserManager {

    @Override
    public void playerTransfer(UUID uuid, ServerData data) {
    }

    @Override
    public void playerTransfer(UUID uuid, String serverID) {
    }

    @Override
    public void playerJoin(UUID uuid, String name) {
    }

    @Override
    public void setPlayerTabListInfo(UUID uuid, PlayerTabListInfo playerTabListInfo) {
    }

    @Override
    public void playerQuit(UUID uuid) {
        // The inner remove returns the player's name, which is then used as the key to drop the
        // reverse entry: removing U mapped to "Alex" also removes "Alex" → U.
        networkUsersData.networkUsersNamesToUuids.remove(networkUsersData.networkUsersUuidsToNames.remove(uuid));
        networkUsersData.nonLocalTabListInfos.remove(uuid);
        networkUsersData.servers.removePlayer(uuid);
    }

    @Override
    public void sync() {
    }
}
