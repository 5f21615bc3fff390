/*
 * Keeps a snapshot of a player's standard game state: health, hunger, experience, inventory,
 * potion effects, advancements and flight. The no-argument constructor gives a fresh player with
 * health and hunger at 20, zero experience, empty inventory and effects, and advancements as the
 * JSON text "{}".
 */
package com.melroza.common.dto.data.player;

import com.melroza.common.dto.data.SerializableDataImpl;

import java.util.ArrayList;
import java.util.List;

public class VanillaPlayerData extends SerializableDataImpl {
    public VanillaPlayerData(float health, int hunger, int experienceTotal, float experience, int experienceLevel, PlayerInventory inventory, List<String> potionEffects, String advancements, boolean isFlying) {
        this.health = health;
        this.hunger = hunger;
        // Total experience, progress within the level and the level number are stored separately,
        // and nothing here keeps them consistent.
        this.experienceTotal = experienceTotal;
        this.experience = experience;
        this.experienceLevel = experienceLevel;
        this.inventory = inventory;
        this.potionEffects = potionEffects;
        this.advancements = advancements;
        this.isFlying = isFlying;
    }

    public VanillaPlayerData() {}

    public float health = 20.0f;
    public int hunger = 20;
    public int experienceTotal = 0;
    public float experience = 0.0f;
    public int experienceLevel = 0;
    public PlayerInventory inventory = new PlayerInventory();
    public List<String> potionEffects = new ArrayList<>();
    public String advancements = "{}";
    /**
     * Has no initializer, so a default-built instance is not flying.
     */
    public boolean isFlying;
}
