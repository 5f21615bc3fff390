// Stand-in for Nucleus' NucleusKitService (a plugin on the host): kits from kits.json in the server folder.
package io.github.nucleuspowered.nucleus.api.service;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import io.github.nucleuspowered.nucleus.api.nucleusdata.Kit;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import org.spongepowered.api.entity.living.player.Player;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

public class NucleusKitService {

    /** Kit name → kit, read afresh from user.dir/kits.json; no file means no kits. */
    private Map<String, Kit> kits() {
        File file = new File(System.getProperty("user.dir"), "kits.json");
        if (!file.isFile()) return new LinkedHashMap<>();
        try {
            String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            Map<String, Kit> kits = new Gson().fromJson(json, new TypeToken<LinkedHashMap<String, Kit>>() {}.getType());
            if (kits == null) return new LinkedHashMap<>();
            kits.forEach((name, kit) -> kit.name = name);
            return kits;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Set<String> getKitNames() {
        return kits().keySet();
    }

    public Optional<Kit> getKit(String name) {
        Map<String, Kit> kits = kits();
        if (kits.containsKey(name)) return Optional.of(kits.get(name));
        return kits.values().stream().filter(k -> k.name.equalsIgnoreCase(name)).findFirst();
    }

    /** Gives the kit's items to the player's inventory (what does not fit is lost); checks are not made. */
    public void redeemKit(Kit kit, Player player, boolean performChecks) {
        EntityPlayerMP mcPlayer = (EntityPlayerMP) (Object) player;
        for (Kit.KitItem entry : kit.items) {
            Item item = Item.func_111206_d(entry.id);
            if (item == null) {
                System.out.println("[Nucleus] Kit " + kit.name + ": unknown item " + entry.id);
                continue;
            }
            mcPlayer.field_71071_by.func_70441_a(new ItemStack(item, entry.count));
        }
    }
}
