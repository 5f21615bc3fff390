// Stand-in for Pixelmon's ComputerBox (another mod of the host): 30 PC slots of Pokémon NBT, null when empty.
package com.pixelmongenerations.core.storage;

import net.minecraft.nbt.NBTTagCompound;

public class ComputerBox {
    public static final int SLOTS = 30;
    private final NBTTagCompound[] slots = new NBTTagCompound[SLOTS];

    /** One entry a slot, in slot order (null = empty). */
    public NBTTagCompound[] getStoredPokemon() {
        return slots.clone();
    }

    public void changePokemon(int slot, NBTTagCompound nbt) {
        slots[slot] = nbt;
    }
}
