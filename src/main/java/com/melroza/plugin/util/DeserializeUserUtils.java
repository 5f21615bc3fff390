/*
 * Restores a stored PUser onto a live server player, the reverse of SerializeUserUtils: vanilla
 * state first (health, hunger, experience, inventories, potion effects, advancements), then the
 * Pokémon party and PC boxes. Items, potion effects and Pokémon arrive as NBT strings parsed with
 * JsonToNBT, and a malformed entry is logged and skipped rather than aborting the load.
 * Advancements are JSON read through ADVANCEMENTS_GSON and pushed into PlayerAdvancements through
 * reflective access to its private fields and methods. Slot positions come from list indexes, so
 * each list must be in the order the serializer wrote it.
 */
package com.melroza.plugin.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.pixelmongenerations.core.storage.PixelmonStorage;
import com.pixelmongenerations.core.storage.PlayerComputerStorage;
import com.pixelmongenerations.core.storage.PlayerStorage;
import com.pixelmongenerations.core.storage.PokeballManager;
import com.melroza.common.dto.data.player.PlayerInventory;
import com.melroza.common.dto.data.player.PokemonData;
import com.melroza.common.dto.data.player.VanillaPlayerData;
import com.melroza.common.dto.database.PUser;

import dev.lightdream.logger.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTException;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.JsonUtils;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;
import net.minecraftforge.fml.relauncher.ReflectionHelper;

import org.spongepowered.api.Sponge;
import org.spongepowered.api.data.key.Keys;
import org.spongepowered.api.entity.living.player.Player;

public class DeserializeUserUtils {

    /**
     * Built with the same two type adapters as the Gson in SerializeUserUtils, so JSON written
     * there parses back here into the same key and value types.
     */
    private static final Gson ADVANCEMENTS_GSON = (new GsonBuilder()).registerTypeAdapter(AdvancementProgress.class, new AdvancementProgress.Serializer()).registerTypeAdapter(ResourceLocation.class, new ResourceLocation.Serializer()).create();
    /**
     * The anonymous subclass keeps the generic Map<ResourceLocation, AdvancementProgress> type at
     * runtime, which a plain Map class would lose when parsing.
     */
    private static final TypeToken<Map<ResourceLocation, AdvancementProgress>> ADVANCEMENTS_MAP_TOKEN = new TypeToken<Map<ResourceLocation, AdvancementProgress>>() {

    };

    /**
     * Vanilla data is applied before Pokémon data, and each step reads only its own section of
     * user.
     */
    public static void deserializeUser(PUser user, EntityPlayerMP player) {
        deserializeVanillaPlayerData(player, user.vanillaPlayerData);
        deserializePokemonData(player, user.pokemonData);
    }

    private static void deserializeVanillaPlayerData(EntityPlayerMP player, VanillaPlayerData vanillaPlayerData) {
        player.func_70606_j(vanillaPlayerData.health);
        player.func_71024_bL().func_75114_a(vanillaPlayerData.hunger);
        // The three experience values are written straight into the player fields that
        // SerializeUserUtils read them from.
        player.field_71067_cb = vanillaPlayerData.experienceTotal;
        player.field_71106_cc = vanillaPlayerData.experience;
        player.field_71068_ca = vanillaPlayerData.experienceLevel;
        player.func_82242_a(0);
        // Acts only when Sponge has this player. The value offered is the one the Sponge player
        // currently reports, or false when it reports none.
        Optional<Player> optSpongePlayer = Sponge.getServer().getPlayer(player.func_110124_au());
        if (optSpongePlayer.isPresent()) {
            Player spongePlayer = optSpongePlayer.get();
            Optional<Boolean> optIsFlying = spongePlayer.get(Keys.IS_FLYING);
            spongePlayer.offer(Keys.IS_FLYING, optIsFlying.orElse(false));
        }
        deserializePlayerInventory(player, vanillaPlayerData.inventory);
        deserializePotionEffects(player, vanillaPlayerData.potionEffects);
        deserializeAdvancements(player, vanillaPlayerData.advancements);
    }


    /**
     * Each saved list is copied into the same player inventory list that SerializeUserUtils read
     * it from. The ender chest goes through its own size and setter instead of a list.
     */
    private static void deserializePlayerInventory(EntityPlayerMP player, PlayerInventory playerInventory) {
        deserializeInventory(playerInventory.armour, player.field_71071_by.field_70460_b);
        deserializeInventory(playerInventory.main, player.field_71071_by.field_70462_a);
        deserializeInventory(playerInventory.offHand, player.field_71071_by.field_184439_c);
        deserializeEnderChest(player, playerInventory.enderChest);
    }

    /**
     * Walks the target's slots rather than the saved list, so the inventory size never changes.
     * Saved entries beyond the last slot are ignored, and slots past the end of the saved list get
     * a new stack of Blocks.field_150350_a. Example: 3 saved entries into 5 slots parse slots 0 to
     * 2 and reset slots 3 and 4. An entry that JsonToNBT rejects is logged, and its slot keeps
     * whatever it already held.
     */
    private static void deserializeInventory(List<String> items, List<ItemStack> inventory) {
        for (int i = 0; i < inventory.size(); i++) {
            if (items.size() <= i) {
                inventory.set(i, new ItemStack(Blocks.field_150350_a));
                continue;
            }
            String itemJson = items.get(i);
            try {
                ItemStack item = new ItemStack(JsonToNBT.func_180713_a(itemJson));
                inventory.set(i, item);
            } catch (NBTException e) {
                Logger.warn("Found invalid item. Item json: " + itemJson);
            }
        }
    }

    /**
     * Follows the same slot rules as deserializeInventory, but uses the ender chest's own slot
     * count and per-slot setter.
     */
    private static void deserializeEnderChest(EntityPlayerMP player, List<String> inventory) {
        for (int i = 0; i < player.func_71005_bN().func_70302_i_(); i++) {
            if (inventory.size() <= i) {
                player.func_71005_bN().func_70299_a(i, new ItemStack(Blocks.field_150350_a));
                continue;
            }
            String itemJson = inventory.get(i);

            try {
                ItemStack item = new ItemStack(JsonToNBT.func_180713_a(itemJson));
                player.func_71005_bN().func_70299_a(i, item);
            } catch (NBTException e) {
                Logger.warn("Found invalid item. Item json: " + itemJson);
            }
        }
    }

    /**
     * Each string is read back into a PotionEffect and applied. A malformed string is logged and
     * skipped, and the remaining effects still load.
     */
    private static void deserializePotionEffects(EntityPlayerMP player, List<String> potionEffects) {
        player.func_70674_bp();
        for (String serializedPotionEffect : potionEffects) {
            try {
                PotionEffect potionEffect = PotionEffect.func_82722_b(JsonToNBT.func_180713_a(serializedPotionEffect));
                player.func_70690_d(potionEffect);
            } catch (NBTException e) {
                Logger.warn("Found invalid potion effect. Item json: " + serializedPotionEffect);
            }
        }
    }

    /**
     * Runs in three stages: reset the player's advancement state, replay each saved progress
     * entry, then run three follow-up methods. An access or invocation failure in one stage logs a
     * warning and does not stop the later stages.
     */
    private static void deserializeAdvancements(EntityPlayerMP player, String advancementsData) {
        PlayerAdvancements playerAdvancements = player.func_192039_O();

        // Reset player advancements
        playerAdvancements.func_192745_a();
        try {
            // The progress map and the three tracking sets are cleared in place through the
            // references read reflectively, so no earlier entries survive into the replay. After
            // that, one private field is set to true and another to null.
            Map<Advancement, AdvancementProgress> progress = ObfuscationReflectionHelper.<Map<Advancement, AdvancementProgress>, PlayerAdvancements>getPrivateValue(PlayerAdvancements.class, playerAdvancements, "field_192758_f");
            progress.clear();
            Set<Advancement> visible = ObfuscationReflectionHelper.<Set<Advancement>, PlayerAdvancements>getPrivateValue(PlayerAdvancements.class, playerAdvancements, "field_192759_g");
            visible.clear();
            Set<Advancement> visibilityChanged = ObfuscationReflectionHelper.<Set<Advancement>, PlayerAdvancements>getPrivateValue(PlayerAdvancements.class, playerAdvancements, "field_192760_h");
            visibilityChanged.clear();
            Set<Advancement> progressChanged = ObfuscationReflectionHelper.<Set<Advancement>, PlayerAdvancements>getPrivateValue(PlayerAdvancements.class, playerAdvancements, "field_192761_i");
            progressChanged.clear();
            ObfuscationReflectionHelper.setPrivateValue(PlayerAdvancements.class, playerAdvancements, true, "field_192763_k");
            ObfuscationReflectionHelper.setPrivateValue(PlayerAdvancements.class, playerAdvancements, null, "field_194221_k");
        } catch (ReflectionHelper.UnableToAccessFieldException e) {
            Logger.warn("Unable to access pre-advancement-load methods, see stack trace below. Advancements may not fully load correctly");
            e.printStackTrace();
        }


        // Parses the JSON into ResourceLocation keys and AdvancementProgress values, using the
        // type token for the generic map type.
        Map<ResourceLocation, AdvancementProgress> map = JsonUtils.<Map<ResourceLocation, AdvancementProgress>>func_193840_a(ADVANCEMENTS_GSON, advancementsData, ADVANCEMENTS_MAP_TOKEN.getType());

        // A null parse result ends the method here, after the reset above has already run.
        if (map == null) {
            Logger.warn("Player Advancements JSON failed to parse, will not load in advancements!");
            return;
        }
        // Entries are replayed in the natural order of their AdvancementProgress values, which
        // Map.Entry.comparingByValue relies on.
        Stream<Map.Entry<ResourceLocation, AdvancementProgress>> stream = map.entrySet().stream().sorted(Map.Entry.comparingByValue());

        for (Map.Entry<ResourceLocation, AdvancementProgress> entry : (stream.collect(Collectors.toList()))) {
            // Each key is resolved against the running server's advancements. A saved key the
            // server no longer has is logged and skipped.
            Advancement advancement = player.func_184102_h().func_191949_aK().func_192778_a(entry.getKey());
            if (advancement == null) {
                Logger.warn("Whilst loading in advancements, ignored advancement '" + (entry.getKey())
                        + "' - it doesn't exist anymore?");
            } else {

                try {
                    // The method is looked up again for every entry and invoked with the
                    // advancement and its saved progress. A failure affects only that one entry.
                    Method method = ObfuscationReflectionHelper.findMethod(PlayerAdvancements.class, "func_192743_a", void.class, new Class[]{Advancement.class, AdvancementProgress.class});
                    method.setAccessible(true);
                    method.invoke(playerAdvancements, advancement, entry.getValue());
                } catch (IllegalAccessException | InvocationTargetException e) {
                    Logger.warn("Unable to access startProgress method in PlayerAdvancements via reflection, advancements will not load in. Stack trace below");
                    e.printStackTrace();
                }
            }
        }
        try {
            // All three no-argument methods run in this order inside one try block, so a failure
            // in one skips the ones after it.
            Method method = ObfuscationReflectionHelper.findMethod(PlayerAdvancements.class, "func_192748_e", void.class, new Class[0]);
            method.invoke(playerAdvancements);
            method = ObfuscationReflectionHelper.findMethod(PlayerAdvancements.class, "func_192752_d", void.class, new Class[0]);
            method.invoke(playerAdvancements);
            method = ObfuscationReflectionHelper.findMethod(PlayerAdvancements.class, "func_192751_c", void.class, new Class[0]);
            method.invoke(playerAdvancements);
        } catch (IllegalAccessException | InvocationTargetException e) {
            Logger.warn("Unable to access post-advancement-load methods, see stack trace below. Advancements may not fully load correctly");
            e.printStackTrace();
        }
    }

    private static void deserializePokemonData(EntityPlayerMP player, PokemonData pokemonData) {
        deserializeParty(player, pokemonData.partyData);
        deserializeBoxes(player, pokemonData.boxes);
    }

    /**
     * Builds a new PlayerStorage for the player's UUID and fills it from the party NBT. If the
     * string fails to parse, a warning is logged and the storage reads an empty compound instead.
     */
    private static void deserializeParty(EntityPlayerMP player, String partyData) {
        PlayerStorage playerStorage = new PlayerStorage(player.func_184102_h(), player.func_110124_au());
        NBTTagCompound nbt = new NBTTagCompound();
        try {
            nbt = JsonToNBT.func_180713_a(partyData);
        } catch (NBTException e) {
            Logger.warn("There was an error while trying to load pokemon data of " + player.func_70005_c_() + ". Data: " + partyData);
        }
        playerStorage.readFromNBT(nbt);

        // The storage map isn't accessible directly, so register the storage in the first static map declared by PokeballManager
        for (Field field : PokeballManager.class.getDeclaredFields()) {
            // Only fields typed as Map are tried. A null value fails the instanceof test and the
            // search moves on. If no field holds a Map, the new storage is not registered
            // anywhere.
            if (Map.class.isAssignableFrom(field.getType())) {
                try {
                    field.setAccessible(true);
                    Object o = field.get(null);
                    if (o instanceof Map) {
                        ((Map) o).put(player.func_110124_au(), playerStorage);
                        break;
                    }
                } catch (IllegalAccessException | ClassCastException e) {
                    // Access errors are rethrown unchecked, so the failure propagates out of
                    // deserializeUser to its caller.
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Box and slot indexes follow the order serializeBoxes wrote them in, and an empty
     * string marks an empty slot. Boxes and slots missing from the data are left unchanged, and a
     * slot that fails to parse keeps its current Pokémon.
     */
    private static void deserializeBoxes(EntityPlayerMP player, List<PokemonData.BoxData> boxesData) {
        PlayerComputerStorage pc = PixelmonStorage.computerManager.getPlayerStorage(player);
        for (int box = 0; box < boxesData.size(); box++) {
            for (int slot = 0; slot < boxesData.get(box).NBTs.size(); slot++) {

                String nbtData = boxesData.get(box).NBTs.get(slot);
                if (Objects.equals(nbtData, "")) {
                    pc.getBox(box).changePokemon(slot, null);
                } else {
                    try {
                        NBTTagCompound nbt = JsonToNBT.func_180713_a(nbtData);
                        pc.getBox(box).changePokemon(slot, nbt);
                    } catch (NBTException e) {
                        Logger.warn("There was an error while trying to load pokemon data of " + player.func_70005_c_() + ". Data: " + nbtData);
                    }
                }
            }
        }
    }
}
