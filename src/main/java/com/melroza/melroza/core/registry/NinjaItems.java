/*
 * Registers the custom items as soon as the class loads: one pokegem and one pre-enchanted book
 * per registered enchantment. The books are also kept in a map, so later code can find a book by
 * its enchantment. Each book's item id is the offset plus the number func_185258_b gives for its
 * enchantment.
 */
package com.melroza.melroza.core.registry;

import com.melroza.melroza.core.mc_registry.item.impl.PreEnchantedBookItem;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.enchantment.Enchantment;
import net.minecraft.item.Item;

public class NinjaItems {

    public static final int POKEGEM_ID = 4000;
    public static final int BOOK_ID_OFFSET = 4100;

    public static final Item POKEGEM = new Item();

    /**
     * Filled only by the static block; an enchantment that is not a key gives null from
     * getBookByEnchantment.
     */
    private static final Map<Enchantment, PreEnchantedBookItem> books = new HashMap<>();

    // Registered as soon as the class is touched, so the items exist before anything uses them.
    static {
        Item.register(POKEGEM_ID, "melroza:pokegem", POKEGEM);

        for (Enchantment enchantment : Enchantment.getAll()) {
            PreEnchantedBookItem book = new PreEnchantedBookItem(enchantment);
            // Turns the name into a registry path, e.g. "enchantment.protect.all" becomes
            // "protect_all", giving "melroza:book_protect_all".
            String name = enchantment.func_77320_a().replace("enchantment.", "").replace('.', '_').toLowerCase();
            // If func_185258_b gives 34, the book is registered under 4100 + 34 = 4134.
            Item.register(BOOK_ID_OFFSET + Enchantment.func_185258_b(enchantment), "melroza:book_" + name, book);
            books.put(enchantment, book);
        }
    }

    public static PreEnchantedBookItem getBookByEnchantment(Enchantment enchantment) {
        return books.get(enchantment);
    }

}
