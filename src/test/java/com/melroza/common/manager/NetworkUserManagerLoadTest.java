/*
 * Feeds a synced NetworkUsersData into a plugin-side network user manager and checks what load
 * keeps. The manager's own ServerBase object stays in place but takes the synced contents, while
 * names and online state come from the sync. It then follows one player quitting, to show that
 * names and counts are cleared.
 */
package com.melroza.common.manager;

import com.melroza.common.dto.data.NetworkUsersData;
import com.melroza.common.dto.server_data.ServerBase;
import com.melroza.plugin.manager.PluginNetworkUserManager;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 9 rules: a network sync replaces the names and copies the servers into the manager's own map. */
class NetworkUserManagerLoadTest {

    @Test
    void loadTakesTheNamesAndCopiesTheServers() {
        AbstractNetworkUserManager manager = new PluginNetworkUserManager();
        // This reference is kept so the test can check later that load fills this same map in
        // place instead of swapping in the synced one.
        ServerBase own = manager.networkUsersData.servers;
        UUID old = UUID.randomUUID(), kim = UUID.randomUUID();
        own.setPlayer(old, "spawn");

        NetworkUsersData synced = new NetworkUsersData();
        synced.networkUsersNamesToUuids.put("Kim", kim);
        synced.networkUsersUuidsToNames.put(kim, "Kim");
        synced.servers.setPlayer(kim, "resource");
        manager.load(synced);

        // It is the same object as before load, yet old's spawn entry is gone, so load clears the
        // map before copying into it.
        assertSame(own, manager.networkUsersData.servers);
        assertFalse(own.getServer("spawn").contains(old));
        assertEquals(1, manager.getServerPlayerCount("resource"));
        assertTrue(manager.isOnline(kim));
        assertEquals("Kim", manager.getName(kim));
        assertEquals(1, manager.getPlayerCount());
        // A player added to the synced map after load leaves the count at 1, which proves the
        // servers were copied and not shared.
        synced.servers.setPlayer(UUID.randomUUID(), "kingdoms1");
        assertEquals(1, manager.getPlayerCount());

        manager.playerQuit(kim);
        assertFalse(manager.isOnline(kim));
        // After the quit, the name lookup falls back to UnknownName and the name map loses Kim.
        assertEquals("UnknownName", manager.getName(kim));
        assertFalse(manager.getNamesToUUIDsDontMutate().containsKey("Kim"));
        assertEquals(0, manager.getPlayerCount());
    }
}
