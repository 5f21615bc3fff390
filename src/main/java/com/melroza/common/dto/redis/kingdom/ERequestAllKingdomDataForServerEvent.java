/*
 * Asks ENGINE for the kingdoms of the server whose id it carries; the answer arrives as a Response
 * wrapping a list of PKingdom.
 */
package com.melroza.common.dto.redis.kingdom;

import com.melroza.common.dto.database.PKingdom;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.List;

public class ERequestAllKingdomDataForServerEvent extends RedisEvent<ERequestAllKingdomDataForServerEvent.Response> {

    public String serverID;

    public ERequestAllKingdomDataForServerEvent(String serverID) {
        super("ENGINE");
        this.serverID = serverID;

    }

    public static class Response {
        public List<PKingdom> kingdoms;

        public Response(List<PKingdom> kingdoms) {
            this.kingdoms = kingdoms;
        }

        /**
         * The empty constructor leaves kingdoms null until the list is set.
         */
        public Response() {

        }
    }

}
