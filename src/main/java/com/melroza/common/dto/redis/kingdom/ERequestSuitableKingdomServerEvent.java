/*
 * Asks ENGINE, with no arguments, to pick a suitable server for a kingdom; the reply names a
 * server id and a kingdom index.
 */
package com.melroza.common.dto.redis.kingdom;

import dev.lightdream.redismanager.event.RedisEvent;

public class ERequestSuitableKingdomServerEvent extends RedisEvent<ERequestSuitableKingdomServerEvent.Response> {

    public ERequestSuitableKingdomServerEvent() {
        super("ENGINE");
    }

    public static class Response {
        public String serverId;
        /**
         * Same long type and name as the kingdomIndex field of SRequestKingdomGenerationEvent.
         */
        public long kingdomIndex;

        public Response(String serverId, long kingdomIndex) {
            this.serverId = serverId;
            this.kingdomIndex = kingdomIndex;
        }

        public Response() {

        }
    }

}
