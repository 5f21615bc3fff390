/*
 * Asks a chosen server to generate a kingdom for a given index and biome, and expects a Response
 * holding the resulting PKingdom and a success flag.
 */
package com.melroza.common.dto.redis.kingdom;

import com.melroza.common.dto.data.kingdom.KingdomBiome;
import com.melroza.common.dto.database.PKingdom;

import dev.lightdream.redismanager.event.RedisEvent;

import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class SRequestKingdomGenerationEvent extends RedisEvent<SRequestKingdomGenerationEvent.Response> {

    public long kingdomIndex;
    public KingdomBiome biome;
    public UUID userPreviousKingdomUUID;

    public SRequestKingdomGenerationEvent(String target, long kingdomIndex, KingdomBiome biome, @Nullable UUID userPreviousKingdomUUID) {
        super(target);
        this.kingdomIndex = kingdomIndex;
        this.biome = biome;
        this.userPreviousKingdomUUID = userPreviousKingdomUUID;
    }

    public static class Response {
        public PKingdom pKingdom;
        /**
         * Because this flag is primitive, a Response built with the empty constructor reads as
         * false with a null pKingdom.
         */
        public boolean success;

        public Response(PKingdom pKingdom, boolean success) {
            this.pKingdom = pKingdom;
            this.success = success;
        }

        public Response() {
        }
    }

}
