/*
 * Builds a transfer request carrying a PUser and a TargetLocation, typed by a nested Response that
 * pairs a ServerData with a message. The first constructor targets "ENGINE" and records serverID;
 * the second targets any given server ID and leaves serverID null.
 */
package com.melroza.common.dto.redis.transferring;

import com.melroza.common.dto.data.generic.TargetLocation;
import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

/**
 * Sent from a server waiting to transfer a user.
 * The response holds the server to transfer to, or a message.
 */
public class PlayerTransferRequestEvent extends RedisEvent<PlayerTransferRequestEvent.Response> {

    public PUser user;
    public String serverID;
    public TargetLocation targetLocation;

    public PlayerTransferRequestEvent(PUser user, String serverID, TargetLocation targetLocation) {
        super("ENGINE");
        this.user = user;
        this.serverID = serverID;
        this.targetLocation = targetLocation;
    }

    /**
     * Both constructors take a String and a PUser, so argument order picks the one that runs: a
     * String first selects this one, and serverID is not set.
     */
    public PlayerTransferRequestEvent(String targetServerID, PUser user, TargetLocation targetLocation) {
        super(targetServerID);
        this.user = user;
        this.targetLocation = targetLocation;
    }

    public static class Response{
        public ServerData serverData;
        public String message;

        public Response(ServerData serverData, String message) {
            this.serverData = serverData;
            this.message = message;
        }

        public Response() {
        }
    }
}
