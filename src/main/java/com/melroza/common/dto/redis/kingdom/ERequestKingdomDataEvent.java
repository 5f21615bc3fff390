/*
 * Asks ENGINE for kingdom data by UUID; the Response pairs a PKingdom with a ServerData.
 */
package com.melroza.common.dto.redis.kingdom;

import com.melroza.common.dto.data.server.ServerData;
import com.melroza.common.dto.database.PKingdom;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

public class ERequestKingdomDataEvent extends RedisEvent<ERequestKingdomDataEvent.Response> {

    public UUID uuid;

    public ERequestKingdomDataEvent(UUID uuid) {
        super("ENGINE");
        this.uuid = uuid;
    }

    /**
     * The two-argument constructor sets both fields together, while the empty one leaves both
     * null.
     */
    public static class Response {
        public ServerData serverData;
        public PKingdom kingdom;

        public Response(ServerData serverData, PKingdom kingdom) {
            this.serverData = serverData;
            this.kingdom = kingdom;
        }

        public Response() {

        }
    }

}
