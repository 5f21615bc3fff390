// Stand-in for Minecraft 1.12.2's NBTException (checked; thrown by JsonToNBT on bad text).
package net.minecraft.nbt;

public class NBTException extends Exception {
    public NBTException(String message) { super(message); }
}
