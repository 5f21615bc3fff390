// Stand-in for SpongeAPI 7's BlockType: a kind of block ("modid:name").
package org.spongepowered.api.block;

public interface BlockType {
    String getId();
}
