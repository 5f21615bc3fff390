package com.melroza.common.dto.redis.network_users;

import com.melroza.common.dto.data.NetworkUsersData;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.HashMap;
import java.util.UUID;

/**
 * Sent by a server to the engine upon startup.
 */
public class EServerStartupEvent extends RedisEvent<EServerStartupEvent.Response> {

    /* The ID of the server that is starting up. */
    public String serverID;

    /**
     * Always addressed to "ENGINE". Unlike most events here, the reply type is the nested Response
     * rather than a Boolean.
     */
    public EServerStartupEvent(String serverID) {
        super("ENGINE");
        this.serverID = serverID;
    }

    public static class Response {
        public NetworkUsersData networkUsersData;
        /**
         * Because this is a HashMap, each name maps to at most one UUID.
         */
        public HashMap<String, UUID> allTimeNamesToUUIDs;

        public Response(NetworkUsersData networkUsersData, HashMap<String, UUID> allTimeNamesToUUIDs) {
            this.networkUsersData = networkUsersData;
            this.allTimeNamesToUUIDs = allTimeNamesToUUIDs;
        }

        /**
         * Leaves both fields null.
         */
        public Response() {

        }

    }
}
