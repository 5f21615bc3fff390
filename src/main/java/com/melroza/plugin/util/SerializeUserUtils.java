/*
 * Captures a live player's state into a PUser: vanilla stats, inventories, potion effects and
 * advancements, then the Pokémon party and PC boxes, optionally wiping the player afterwards.
 * Items, effects and Pokémon become NBT strings and advancements a JSON map, in the layout
 * DeserializeUserUtils reads back, where list position stands for slot position. A failure to read
 * advancements or the PC leads to null or an empty list plus a warning, rather than aborting the
 * save.
 */
package com.melroza.plugin.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pixelmongenerations.core.storage.ComputerBox;
import com.pixelmongenerations.core.storage.PixelmonStorage;
import com.pixelmongenerations.core.storage.PlayerComputerStorage;
import com.pixelmongenerations.core.storage.PlayerStorage;
import com.pixelmongenerations.core.storage.PokeballManager;
import com.melroza.common.dto.data.player.PlayerInventory;
import com.melroza.common.dto.data.player.PokemonData;
import com.melroza.common.dto.data.player.VanillaPlayerData;
import com.melroza.common.dto.database.PUser;

import dev.lightdream.logger.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.inventory.InventoryEnderChest;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.data.key.Keys;
import org.spongepowered.api.entity.living.player.Player;

public class SerializeUserUtils {

    /**
     * Registered with the same two adapters as the loader's Gson, so the JSON written here parses
     * back there.
     */
    private static final Gson ADVANCEMENTS_GSON = (new GsonBuilder()).registerTypeAdapter(AdvancementProgress.class, new AdvancementProgress.Serializer()).registerTypeAdapter(ResourceLocation.class, new ResourceLocation.Serializer()).create();

    public static void serializeUser(PUser user, EntityPlayerMP player, boolean clearData) {
        VanillaPlayerData saved = user.vanillaPlayerData;
        user.vanillaPlayerData = serializeVanillaPlayerData(player);
        // Advancements that could not be read keep the ones saved before, so the next load
        // doesn't wipe them.
        if (user.vanillaPlayerData.advancements == null) user.vanillaPlayerData.advancements = saved.advancements;
        user.pokemonData = serializePokemonData(player);
        // Wiping happens only after both snapshots are stored in user, so nothing is cleared
        // before it has been captured.
        if (clearData) {
            clearVanillaData(player);
            clearPokemonData(player);
        }
    }

    private static VanillaPlayerData serializeVanillaPlayerData(EntityPlayerMP player) {
        // Stays false when Sponge does not have the player or reports no flying value.
        boolean isFlying = false;
        Optional<Player> optSpongePlayer = Sponge.getServer().getPlayer(player.func_110124_au());
        if (optSpongePlayer.isPresent()) {
            Optional<Boolean> optIsFlying = optSpongePlayer.get().get(Keys.IS_FLYING);
            isFlying = optIsFlying.orElse(false);
        }
        float health = player.func_110143_aJ();
        int hunger = player.func_71024_bL().func_75116_a();
        // These are the same fields that DeserializeUserUtils writes the saved values back into.
        int experienceTotal = player.field_71067_cb;
        int experienceLevel = player.field_71068_ca;
        float experience = player.field_71106_cc;
        PlayerInventory inventory = serializePlayerInventory(player);
        List<String> potionEffects = serializePotionEffects(player.func_70651_bq());
        String playerAdvancementsData = serializeAdvancements(player);
        return new VanillaPlayerData(health, hunger, experienceTotal, experience, experienceLevel, inventory, potionEffects, playerAdvancementsData, isFlying);
    }

    private static PlayerInventory serializePlayerInventory(EntityPlayerMP player) {
        List<String> armour = serializeInventory(player.field_71071_by.field_70460_b);
        List<String> main = serializeInventory(player.field_71071_by.field_70462_a);
        List<String> offHand = serializeInventory(player.field_71071_by.field_184439_c);
        List<String> enderChest = serializeEnderChest(player.func_71005_bN());
        return new PlayerInventory(armour, main, offHand, enderChest);
    }

    /**
     * Every slot is written, empty stacks included, so an entry's index equals its slot index. The
     * loader relies on this to put each item back in place.
     */
    private static List<String> serializeInventory(Iterable<ItemStack> inventory) {
        List<String> output = new ArrayList<>();
        for (ItemStack itemStack : inventory) {
            output.add(itemStack.serializeNBT().toString());
        }
        return output;
    }

    /**
     * Indexed by slot number for the same reason as serializeInventory.
     */
    private static List<String> serializeEnderChest(InventoryEnderChest inventory) {
        List<String> output = new ArrayList<>();
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack itemStack = inventory.func_70301_a(i);
            output.add(itemStack.serializeNBT().toString());
        }
        return output;
    }

    private static List<String> serializePotionEffects(Collection<PotionEffect> potionEffects) {
        List<String> serialized = new ArrayList<>();
        for (PotionEffect potionEffect : potionEffects) {
            // Each effect is written into its own fresh compound.
            serialized.add(potionEffect.func_82719_a(new NBTTagCompound()).toString());
        }
        return serialized;
    }

    private static String serializeAdvancements(EntityPlayerMP player) {
        PlayerAdvancements playerAdvancements = player.func_192039_O();
        Map<ResourceLocation, AdvancementProgress> map = new HashMap<>();

        try {
            // ReflectionHelper tries each of the given field names in turn until one is found.
            Map<Advancement, AdvancementProgress> progress = ReflectionHelper.getPrivateValue(PlayerAdvancements.class, playerAdvancements, "progress", "field_192758_f");
            for (Map.Entry<Advancement, AdvancementProgress> entry : progress.entrySet()) {
                AdvancementProgress advancementprogress = entry.getValue();

                // Only entries that pass func_192108_b are kept, keyed by the ResourceLocation
                // from func_192067_g. All other entries are left out of the JSON.
                if (advancementprogress.func_192108_b()) {
                    map.put((entry.getKey()).func_192067_g(), advancementprogress);
                }
            }
            return ADVANCEMENTS_GSON.toJson(map);
        } catch (ReflectionHelper.UnableToFindFieldException | ReflectionHelper.UnableToAccessFieldException e) {
            e.printStackTrace();
            Logger.warn("Unable to get player advancements via reflection, advancements won't sync.");
            // null: serializeUser keeps the advancements saved before.
            return null;
        }
    }

    private static PokemonData serializePokemonData(EntityPlayerMP player) {
        String partyData = serializePartyData(player);
        List<PokemonData.BoxData> boxes = serializeBoxes(player);
        return new PokemonData(partyData, boxes);
    }

    private static String serializePartyData(EntityPlayerMP player) {
        PokeballManager manager = PixelmonStorage.pokeBallManager;
        // Returns an empty string when no storage is loaded for the player.
        PlayerStorage playerStorage = manager.getPlayerStorage(player).orElse(null);
        if (playerStorage == null) {
            Logger.warn("Trying to save player storage for player " + player.func_70005_c_() + " but it was null");
            return "";
        }
        NBTTagCompound nbt = new NBTTagCompound();
        playerStorage.writeToNBT(nbt);

        return nbt.toString();
    }


    private static List<PokemonData.BoxData> serializeBoxes(EntityPlayerMP player) {
        List<PokemonData.BoxData> output = new ArrayList<>();
        PlayerComputerStorage pc;
        try {
            // Any exception here yields an empty box list, which leaves deserializeBoxes nothing
            // to change for this player.
            pc = PixelmonStorage.computerManager.getPlayerStorage(player);
        } catch (Exception e) {
            Logger.warn("Unable to get player computer storage for player " + player.func_70005_c_());
            return output;
        }

        for (ComputerBox computerBox : pc.getBoxList()) {
            List<String> boxData = new ArrayList<>();
            for (NBTTagCompound nbt : computerBox.getStoredPokemon()) {

                // A null slot is written as an empty string, which deserializeBoxes turns back
                // into an empty slot. Box and slot order follow getBoxList and getStoredPokemon.
                if (nbt != null) {
                    boxData.add(nbt.toString());
                } else {
                    boxData.add("");
                }
            }
            output.add(new PokemonData.BoxData(boxData));
        }

        return output;
    }

    private static void clearVanillaData(EntityPlayerMP player) {
        player.field_71071_by.func_174888_l();
        player.func_71005_bN().func_174888_l();
        // Resets to 0 the field that serializeVanillaPlayerData reads as experienceTotal; the
        // other two experience fields are left unchanged.
        player.field_71067_cb = 0;
        player.func_70674_bp();
    }

    private static void clearPokemonData(EntityPlayerMP player) {
        // Saves a newly constructed PlayerStorage for the player through the PokeballManager, in
        // place of the current party.
        PlayerStorage playerStorage = new PlayerStorage(player.func_184102_h(), player.func_110124_au());
        PixelmonStorage.pokeBallManager.savePlayer(player.func_184102_h(), playerStorage);
    }


}
