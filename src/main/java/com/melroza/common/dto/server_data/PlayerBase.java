package com.melroza.common.dto.server_data;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * The players on one server. Redis handlers change it while other threads read it, so every
 * access is synchronized and getPlayers returns a copy.
 */
public class PlayerBase {
    private final Set<UUID> players = new LinkedHashSet<>();

    public PlayerBase() { }

    public synchronized void add(UUID uuid) {
        players.add(uuid);
    }

    public synchronized void remove(UUID uuid) {
        players.remove(uuid);
    }

    public synchronized boolean contains(UUID uuid) {
        return players.contains(uuid);
    }

    public synchronized int getCount() {
        return players.size();
    }

    public synchronized List<UUID> getPlayers() {
        return new ArrayList<>(players);
    }

    @Override
    public synchronized String toString() {
        return players.toString();
    }
}
