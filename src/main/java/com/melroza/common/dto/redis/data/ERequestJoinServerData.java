/*
 * Redis request whose reply is a single ServerData; it declares no fields or constructor of its
 * own.
 */
package com.melroza.common.dto.redis.data;

import com.melroza.common.dto.data.server.ServerData;

import dev.lightdream.redismanager.event.RedisEvent;

public class ERequestJoinServerData extends RedisEvent<ServerData> {
}
