package com.melroza.melroza.core.network.packet.server.enchant;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Sent by the client when the player asks for new enchanting offers.
 */
public class ResetEnchantsPacket {

    private static Consumer<ResetEnchantsPacket> executor;

    public UUID uuid;

    public ResetEnchantsPacket(UUID uuid) {
        this.uuid = uuid;
    }

    public static void setExecutor(Consumer<ResetEnchantsPacket> executor) {
        ResetEnchantsPacket.executor = executor;
    }

    public void handle() {
        if (executor != null) executor.accept(this);
    }

}
