package com.melroza.common.dto.data.generic;

/**
 * A position in a named world. The state lives in public fields, so the shared Gson keeps it.
 */
public class SerializableLocation {
    public double x;
    public double y;
    public double z;
    public String world;

    /**
     * The origin (0, 0, 0) with no world; also used by JSON.
     */
    public SerializableLocation() { }

    public SerializableLocation(double x, double y, double z, String world) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.world = world;
    }

    /**
     * Returns a new location offset by other, in this location's world. This one is left as it is;
     * a null other gives null.
     */
    public SerializableLocation add(SerializableLocation other) {
        if (other == null) {
            return null;
        }
        return new SerializableLocation(x + other.x, y + other.y, z + other.z, world);
    }

    @Override
    public String toString() {
        return "SerializableLocation{x=" + x + ", y=" + y + ", z=" + z + ", world=" + world + "}";
    }
}
