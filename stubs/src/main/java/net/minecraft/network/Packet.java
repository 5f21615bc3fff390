// Stand-in for Minecraft 1.12.2's Packet (marker for packets; client-bound ones describe themselves in toString).
package net.minecraft.network;

public interface Packet<T> {
}
