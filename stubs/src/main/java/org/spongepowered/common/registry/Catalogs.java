// Stand-in for Sponge's registry: one ItemType / BlockType instance per id, so == comparisons hold.
package org.spongepowered.common.registry;

import org.spongepowered.api.block.BlockType;
import org.spongepowered.api.item.ItemType;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Catalogs {
    private static final Map<String, ItemType> ITEMS = new ConcurrentHashMap<>();
    private static final Map<String, BlockType> BLOCKS = new ConcurrentHashMap<>();

    private Catalogs() {
    }

    /**
     * Any id, even one no game registers, yields a type here; Sponge's registry returns only types
     * it has registered.
     */
    public static ItemType item(String id) {
        return ITEMS.computeIfAbsent(normalize(id), i -> new Type(i));
    }

    public static BlockType block(String id) {
        return BLOCKS.computeIfAbsent(normalize(id), i -> new Type(i));
    }

    private static String normalize(String id) {
        return id.contains(":") ? id : "minecraft:" + id;
    }

    private static final class Type implements ItemType, BlockType {
        private final String id;

        Type(String id) {
            this.id = id;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
