/*
 * Tells the server named by serverID to move a player. It carries the player's UUID, the
 * destination ServerData, target coordinates, and target user and kingdom UUIDs.
 */
package com.melroza.common.dto.redis.transferring;

import com.melroza.common.dto.data.generic.SerializableLocation;
import com.melroza.common.dto.data.server.ServerData;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

/**
 * Sent to a server to transfer a player from one server to another.
 */
public class SPlayerTransferEvent extends RedisEvent<Boolean> {

    public UUID user;
    public ServerData to;
    public SerializableLocation targetCoords;
    public UUID targetUserUuid;
    public UUID targetKingdomUuid;

    /**
     * serverID picks the receiving server through RedisEvent and is not stored; the destination is
     * held in the to field instead.
     */
    public SPlayerTransferEvent(String serverID, UUID user, ServerData to, SerializableLocation targetCoords, UUID targetUserUuid, UUID targetKingdomUuid) {
        super(serverID);
        this.user = user;
        this.to = to;
        this.targetCoords = targetCoords;
        this.targetUserUuid = targetUserUuid;
        this.targetKingdomUuid = targetKingdomUuid;
    }
}
