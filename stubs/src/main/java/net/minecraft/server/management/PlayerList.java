// Stand-in for Minecraft 1.12.2's PlayerList (the online players; the host adds and removes them).
package net.minecraft.server.management;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.entity.player.EntityPlayerMP;

public class PlayerList {
    private final List<EntityPlayerMP> players = new CopyOnWriteArrayList<>();

    /** Live list. */
    public List<EntityPlayerMP> func_181057_v() { return players; }
}
