/*
 * Redis request to ENGINE that takes no arguments and expects a Response holding a list of
 * ServerData.
 */
package com.melroza.common.dto.redis.data;

import com.melroza.common.dto.data.server.ServerData;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.List;

public class ERequestAllServerData extends RedisEvent<ERequestAllServerData.Response> {

    public ERequestAllServerData() {
        super("ENGINE");
    }

    public static class Response {
        public List<ServerData> data;

        public Response(List<ServerData> data) {
            this.data = data;
        }

        /**
         * The no-argument constructor leaves data null until it is set.
         */
        public Response() {

        }
    }

}
