/*
 * Redis event carrying a NetworkUsersData object to a target the caller gives; its reply is typed
 * Boolean.
 */
package com.melroza.common.dto.redis.data;

import com.melroza.common.dto.data.NetworkUsersData;

import dev.lightdream.redismanager.event.RedisEvent;

public class SSyncNetworkUsersEvent extends RedisEvent<Boolean> {

    public NetworkUsersData networkUsersData;

    public SSyncNetworkUsersEvent(String target, NetworkUsersData networkUsersData) {
        super(target);
        this.networkUsersData = networkUsersData;
    }
}
