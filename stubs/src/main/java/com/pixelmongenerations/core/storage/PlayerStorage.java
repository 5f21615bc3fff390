// Stand-in for Pixelmon's PlayerStorage (another mod of the host): a player's party (up to 6 NBT compounds) and Pokédollars.
package com.pixelmongenerations.core.storage;

import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.server.MinecraftServer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PlayerStorage {
    public static final int PARTY_SIZE = 6;
    final MinecraftServer server;
    final UUID playerUUID;
    private final List<NBTTagCompound> party = new ArrayList<>();
    private int currency;

    public PlayerStorage(MinecraftServer server, UUID playerUUID) {
        this.server = server;
        this.playerUUID = playerUUID;
    }

    /** Replaces party and currency with what nbt holds ("party" list, "currency" int); absent keys give none. */
    public void readFromNBT(NBTTagCompound nbt) {
        party.clear();
        NBTBase tag = nbt.func_74781_a("party");
        if (tag instanceof NBTTagList) {
            NBTTagList list = (NBTTagList) tag;
            for (int i = 0; i < list.func_74745_c() && i < PARTY_SIZE; i++) party.add(list.func_150305_b(i));
        }
        currency = nbt.func_74762_e("currency");
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        NBTTagList list = new NBTTagList();
        for (NBTTagCompound pokemon : party) list.func_74742_a(pokemon);
        nbt.func_74782_a("party", list);
        nbt.func_74768_a("currency", currency);
        return nbt;
    }

    public int getCurrency() {
        return currency;
    }

    public void setCurrency(int amount) {
        currency = amount;
    }

    public void addCurrency(int amount) {
        currency += amount;
    }

    public void removeCurrency(int amount) {
        currency -= amount;
    }
}
