package com.melroza.melroza.core.network.packet.server;

import java.util.UUID;
import java.util.function.Consumer;

/**
 * Sent by the client when the player spends gems on the enchanting screen.
 */
public class RemoveGemPacket {

    private static Consumer<RemoveGemPacket> executor;

    public UUID uuid;
    public int amount;

    public RemoveGemPacket(UUID uuid, int amount) {
        this.uuid = uuid;
        this.amount = amount;
    }

    public static void setExecutor(Consumer<RemoveGemPacket> executor) {
        RemoveGemPacket.executor = executor;
    }

    public void handle() {
        if (executor != null) executor.accept(this);
    }

}
