package com.melroza.common.dto.data;

import com.melroza.common.dto.data.generic.SerializableLocation;

/**
 * Represents a home location for a player.
 *
 */
public class Home {

    /**
     * The name of the home
     */
    public String name;

    /**
     * The ID of the server that the home is on.
     */
    public String serverID;

    /**
     * The location of the home.
     */
    public SerializableLocation location;

    /**
     * All three fields are stored exactly as passed, with no null checks.
     */
    public Home(String name, String serverID, SerializableLocation location) {
        this.name = name;
        this.serverID = serverID;
        this.location = location;
    }

    /**
     * Leaves name, serverID and location null until they are assigned.
     */
    public Home() {
    }
}
