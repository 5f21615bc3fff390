// Stand-in for Minecraft 1.12.2's EntityPlayerMP (a player on the server, with its connection).
package net.minecraft.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.advancements.PlayerAdvancements;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.IInteractionObject;
import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    /** Set by the NetHandlerPlayServer constructor. */
    public NetHandlerPlayServer field_71135_a;
    public final PlayerInteractionManager field_71134_c;
    public int field_71138_i;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public EntityPlayerMP(MinecraftServer server, World world, GameProfile profile, PlayerInteractionManager im) {
        super(world, profile);
        this.mcServer = server;
        this.field_71134_c = im;
    }

    public ITextComponent func_175396_E() { return null; }

    public PlayerAdvancements func_192039_O() { return advancements; }

    /** Opens the object's container. */
    public void func_180468_a(IInteractionObject object) {
        field_71070_bA = object.func_174876_a(field_71071_by, this);
    }

    /** Closes the open screen: back to the player's own inventory. */
    public void func_71053_j() { field_71070_bA = field_71069_bz; }

    @Override
    public void func_145747_a(ITextComponent component) {
        if (field_71135_a != null) field_71135_a.func_147359_a(new SPacketChat(component));
    }
}
