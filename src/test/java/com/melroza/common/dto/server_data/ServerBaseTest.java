/*
 * Runs one scenario on the network's map of server ids to players: a move between servers, a null
 * server, removal, and then copyFrom into a second map.
 */
package com.melroza.common.dto.server_data;

import com.melroza.common.dto.data.server.ServerData;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Jobs 8/9 rules: the network's server map keeps each player on one server; unknown ids read as empty servers. */
class ServerBaseTest {

    @Test
    void aPlayerIsOnOneServerAndUnknownIdsAreEmpty() {
        ServerBase base = new ServerBase();
        UUID ann = UUID.randomUUID(), bob = UUID.randomUUID();
        base.setPlayer(ann, "spawn");
        // Setting ann on a second server moves her instead of listing her twice, so spawn no
        // longer holds her.
        base.setPlayer(ann, "kingdoms1");
        assertFalse(base.getServer("spawn").contains(ann));
        assertTrue(base.getServer("kingdoms1").contains(ann));
        // The cast picks the ServerData overload for the null; the next line shows that a null
        // server puts bob on ghost.
        base.setPlayer(bob, (ServerData) null);
        assertTrue(base.getServer("ghost").contains(bob));
        assertEquals(2, base.getPlayerCount());

        // A server with nobody on it counts zero players and is still listed among the servers.
        assertEquals(0, base.getPlayerCount("resource"));
        assertTrue(base.getServers().contains("resource"));
        base.removePlayer(ann);
        assertEquals(0, base.getPlayerCount("kingdoms1"));
        assertEquals(1, base.getPlayerCount());

        ServerBase other = new ServerBase();
        other.setPlayer(ann, "spawn");
        // copyFrom replaces what other held: ann's spawn entry from before the copy is gone, and
        // bob's ghost entry is copied in.
        other.copyFrom(base);
        assertFalse(other.getServer("spawn").contains(ann));
        assertTrue(other.getServer("ghost").contains(bob));
    }
}
