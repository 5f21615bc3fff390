/*
 * Drives SerializeUserUtils and DeserializeUserUtils against players on a test network that start
 * brings up once for the class and stop shuts down. The first test loads one player with stacks,
 * an effect, an advancement criterion, numeric fields, a party and a PC entry, saves it into a
 * PUser with clearing on, then checks that the source is emptied and that a second player receives
 * every part. The second test applies hand-built data with unparsable entries, short lists and an
 * unknown advancement id to a player who already holds things. It pins down which slots end empty,
 * which are filled and which are left unchanged. Party storages and PCs sit in static maps keyed
 * by player UUID, and each test connects its own player names.
 */
package com.melroza.plugin.util;

import com.melroza.TestNetwork;
import com.melroza.common.dto.data.player.PokemonData;
import com.melroza.common.dto.data.player.VanillaPlayerData;
import com.melroza.common.dto.database.PUser;

import com.pixelmongenerations.core.storage.PixelmonStorage;
import com.pixelmongenerations.core.storage.PlayerComputerStorage;
import com.pixelmongenerations.core.storage.PlayerStorage;

import host.HostPlayer;

import java.util.Arrays;
import java.util.Collections;

import net.minecraft.advancements.Advancement;
import net.minecraft.enchantment.Enchantment;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Items;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.potion.Potion;
import net.minecraft.potion.PotionEffect;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.FMLCommonHandler;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** Job 5/6 rules: what SerializeUserUtils stores of a player and DeserializeUserUtils puts back onto one. */
class UserSerializationTest {

    @BeforeAll
    static void start() {
        TestNetwork.start("ghost", "GHOST");
        TestNetwork.awaitAfter(0, "has been loaded");
    }

    @AfterAll
    static void stop() {
        TestNetwork.stop();
    }

    /**
     * Issues the network's connect command and then looks the player up by the same name, so the
     * lookup relies on the command having finished when run returns.
     */
    static HostPlayer connect(String name) {
        TestNetwork.run("connect " + name);
        return TestNetwork.server.server().player(name).get();
    }

    static Advancement advancement(String id) {
        return FMLCommonHandler.instance().getMinecraftServerInstance().func_191949_aK().func_192778_a(new ResourceLocation(id));
    }

    /**
     * Parses NBT text such as {species:"Eevee"} into a compound; unparsable text throws, hence
     * callers declare throws Exception.
     */
    static NBTTagCompound nbt(String text) throws Exception {
        return JsonToNBT.func_180713_a(text);
    }

    static PlayerStorage party(EntityPlayerMP player) {
        // Optional.get throws when no storage is registered under the player's UUID, so a missing
        // party fails the test instead of giving null.
        return (PlayerStorage) PixelmonStorage.pokeBallManager.getPlayerStorage(player).get();
    }

    static boolean same(ItemStack a, ItemStack b) {
        return ItemStack.func_77989_b(a, b);
    }

    @Test
    void everyPartOfAPlayerRoundTripsAndSavingWithClearEmptiesTheSource() throws Exception {
        // The data leaves Ida and lands on Jon, who never held any of it, so each match after
        // deserializing shows that the value travelled through the PUser.
        HostPlayer from = connect("Ida");
        HostPlayer to = connect("Jon");
        ItemStack sword = new ItemStack(Items.field_151048_u);
        sword.func_77966_a(Enchantment.func_185262_c(16), 3);
        // These are stacks at slots 4, 3 and 0 of three lists of field_71071_by, and the checks
        // read the same list and index on Jon, so a shifted or misplaced list fails.
        from.field_71071_by.field_70462_a.set(4, sword);
        from.field_71071_by.field_70460_b.set(3, new ItemStack(Items.field_151161_ac));
        from.field_71071_by.field_184439_c.set(0, new ItemStack(Items.field_151031_f));
        from.func_71005_bN().func_70299_a(26, new ItemStack(Items.field_151045_i, 7));
        // The duration is 600 and the amplifier is 1; Jon's effect is later expected to report
        // that 1.
        from.func_70690_d(new PotionEffect(Potion.func_188412_a(1), 600, 1));
        // Only story/root is granted; story/mine_stone, never granted, is checked on Jon with
        // assertFalse.
        from.func_192039_O().func_192750_a(advancement("minecraft:story/root"), "crafting_table");
        // The four fields get distinct values (13, 9, 4, 60), so a swap between any two is caught.
        from.func_70606_j(13f);
        from.func_71024_bL().func_75114_a(9);
        from.field_71068_ca = 4;
        from.field_71067_cb = 60;
        // The party has one member and 42 currency and is registered under Ida's UUID by
        // savePlayer, so party(from) returns it.
        PlayerStorage party = new PlayerStorage(from.func_184102_h(), from.func_110124_au());
        party.readFromNBT(nbt("{party:[{species:\"Pikachu\",level:5}],currency:42}"));
        PixelmonStorage.pokeBallManager.savePlayer(from.func_184102_h(), party);
        PixelmonStorage.computerManager.getPlayerStorage(from).getBox(2).changePokemon(5, nbt("{species:\"Eevee\"}"));

        PUser user = new PUser();
        // Passing true also clears the source: the moved stacks end empty, no effects remain and
        // the currency reads 0.
        SerializeUserUtils.serializeUser(user, from, true);
        assertTrue(from.field_71071_by.field_70462_a.get(4).func_190926_b());
        assertTrue(from.func_71005_bN().func_70301_a(26).func_190926_b());
        assertTrue(from.func_70651_bq().isEmpty());
        assertEquals(0, party(from).getCurrency());

        DeserializeUserUtils.deserializeUser(user, to);
        assertTrue(same(sword, to.field_71071_by.field_70462_a.get(4)));
        assertTrue(same(new ItemStack(Items.field_151161_ac), to.field_71071_by.field_70460_b.get(3)));
        assertTrue(same(new ItemStack(Items.field_151031_f), to.field_71071_by.field_184439_c.get(0)));
        assertTrue(same(new ItemStack(Items.field_151045_i, 7), to.func_71005_bN().func_70301_a(26)));
        PotionEffect effect = to.func_70660_b(Potion.func_188412_a(1));
        assertEquals(1, effect.func_76458_c());
        assertTrue(to.func_192039_O().func_192747_a(advancement("minecraft:story/root")).func_192105_a());
        assertFalse(to.func_192039_O().func_192747_a(advancement("minecraft:story/mine_stone")).func_192108_b());
        assertEquals(13f, to.func_110143_aJ());
        assertEquals(9, to.func_71024_bL().func_75116_a());
        assertEquals(4, to.field_71068_ca);
        assertEquals(60, to.field_71067_cb);
        assertEquals(42, party(to).getCurrency());
        // The whole party is compared as NBT text, covering member order and contents as well as
        // currency.
        assertEquals(party.writeToNBT(new NBTTagCompound()).toString(), party(to).writeToNBT(new NBTTagCompound()).toString());
        assertEquals(nbt("{species:\"Eevee\"}").toString(),
                PixelmonStorage.computerManager.getPlayerStorage(to).getBox(2).getStoredPokemon()[5].toString());
    }

    @Test
    void shortOrBrokenDataLeavesSlotsEmptyOrUnchanged() throws Exception {
        // Kim holds stacks, an effect and PC entries before the data is applied, so each check
        // shows whether an entry replaced, emptied or kept a slot.
        HostPlayer kim = connect("Kim");
        ItemStack kept = new ItemStack(Items.field_151045_i, 2);
        kim.field_71071_by.field_70462_a.set(0, kept);
        kim.field_71071_by.field_70462_a.set(5, new ItemStack(Items.field_151045_i));
        kim.func_71005_bN().func_70299_a(0, new ItemStack(Items.field_151045_i));
        kim.func_70690_d(new PotionEffect(Potion.func_188412_a(3), 600, 0));
        PlayerComputerStorage pc = PixelmonStorage.computerManager.getPlayerStorage(kim);
        pc.getBox(0).changePokemon(0, nbt("{species:\"Ditto\"}"));
        pc.getBox(1).changePokemon(0, nbt("{species:\"Mew\"}"));

        VanillaPlayerData data = new VanillaPlayerData();
        // Index 0 is unparsable and index 1 is a valid stack; slot 5 lies past the end of this
        // two-entry list.
        data.inventory.main = Arrays.asList("{broken", new ItemStack(Items.field_151031_f).serializeNBT().toString());
        data.potionEffects = Collections.singletonList("{broken");
        data.advancements = "{\"minecraft:story/gone\":{\"criteria\":{\"x\":1}},\"minecraft:story/mine_stone\":{\"criteria\":{\"get_stone\":1}}}";
        PUser user = new PUser();
        user.vanillaPlayerData = data;
        // The party text is not NBT, and the single box has an empty string at slot 0 and an entry
        // at slot 1.
        user.pokemonData = new PokemonData("not nbt", Collections.singletonList(
                new PokemonData.BoxData(Arrays.asList("", "{species:\"Onix\"}"))));
        DeserializeUserUtils.deserializeUser(user, kim);

        // The broken entry leaves slot 0 with its 2 stacks, and slot 5, beyond the two entries,
        // ends empty.
        assertTrue(same(kept, kim.field_71071_by.field_70462_a.get(0)));
        assertTrue(same(new ItemStack(Items.field_151031_f), kim.field_71071_by.field_70462_a.get(1)));
        assertTrue(kim.field_71071_by.field_70462_a.get(5).func_190926_b());
        // The unmentioned container slot is emptied; the old effect goes and the broken one adds
        // nothing.
        assertTrue(kim.func_71005_bN().func_70301_a(0).func_190926_b());
        assertTrue(kim.func_70651_bq().isEmpty());
        // The unknown id does not stop the real advancement's criterion from being granted.
        assertTrue(kim.func_192039_O().func_192747_a(advancement("minecraft:story/mine_stone")).func_192105_a());
        assertEquals(0, party(kim).getCurrency());
        // The empty string clears slot 0 to null, while box 1, absent from the data, keeps its
        // earlier entry.
        assertNull(pc.getBox(0).getStoredPokemon()[0]);
        assertEquals(nbt("{species:\"Onix\"}").toString(), pc.getBox(0).getStoredPokemon()[1].toString());
        assertEquals(nbt("{species:\"Mew\"}").toString(), pc.getBox(1).getStoredPokemon()[0].toString());
    }
}
