/*
 * Sends the engine a PUser and a ServerType with the fixed "ENGINE" target; the event is typed by
 * its nested Response, which pairs a ServerData with a String message.
 */
package com.melroza.common.dto.redis.transferring;

import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.data.server.ServerType;
import com.melroza.common.dto.database.PUser;

import dev.lightdream.redismanager.event.RedisEvent;

/**
 * Sent to the engine when a player loads into a server.
 */
public class PlayerLoadTransferRequestEvent extends RedisEvent<PlayerLoadTransferRequestEvent.Response> {

    public PUser user;
    public ServerType serverType;

    public PlayerLoadTransferRequestEvent(PUser user, ServerType serverType) {
        super("ENGINE");
        this.user = user;
        this.serverType = serverType;
    }

    public static class Response{
        public ServerData serverData;
        public String message;

        public Response(ServerData serverData, String message) {
            this.serverData = serverData;
            this.message = message;
        }

        /**
         * Leaves both serverData and message null.
         */
        public Response() {
        }
    }
}
