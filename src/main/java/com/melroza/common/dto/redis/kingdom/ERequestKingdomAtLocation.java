/*
 * Asks ENGINE for the kingdom at a serialized location; the Response wraps one PKingdom.
 */
package com.melroza.common.dto.redis.kingdom;

import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.database.PKingdom;

import dev.lightdream.redismanager.event.RedisEvent;

public class ERequestKingdomAtLocation extends RedisEvent<ERequestKingdomAtLocation.Response> {

    public SerializableLocation location;

    public ERequestKingdomAtLocation(SerializableLocation location) {
        super("ENGINE");
        this.location = location;
    }

    public static class Response {
        public PKingdom data;

        public Response(PKingdom data) {
            this.data = data;
        }

        /**
         * The no-argument form leaves data null until it is set.
         */
        public Response() {
        }
    }

}
