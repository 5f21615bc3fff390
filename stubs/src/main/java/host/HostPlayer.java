// Host example: a connected player, both Minecraft's EntityPlayerMP and Sponge's Player.
package host;

import com.flowpowered.math.vector.Vector3d;
import com.mojang.authlib.GameProfile;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.management.PlayerInteractionManager;
import net.minecraft.util.text.TextComponentString;
import org.spongepowered.api.data.key.Key;
import org.spongepowered.api.data.key.Keys;
import org.spongepowered.api.data.type.HandType;
import org.spongepowered.api.data.type.HandTypes;
import org.spongepowered.api.data.value.BaseValue;
import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.item.ItemType;
import org.spongepowered.api.item.inventory.ItemStack;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;
import org.spongepowered.api.world.WorldBorder;
import org.spongepowered.common.registry.Catalogs;

import javax.annotation.Nullable;
import java.util.Optional;

public final class HostPlayer extends EntityPlayerMP implements Player {
    private final GameServer game;
    volatile boolean online;
    /** Hotbar slot in the main hand (0-8). */
    public volatile int heldSlot;
    /** What the player holds on the inventory cursor. */
    public volatile net.minecraft.item.ItemStack cursor = net.minecraft.item.ItemStack.field_190927_a;
    private volatile Vector3d rotation = Vector3d.ZERO;
    private volatile Entity vehicle;
    private volatile boolean flying;

    HostPlayer(GameServer game, MinecraftServer server, HostWorld world, GameProfile profile) {
        super(server, world, profile, new PlayerInteractionManager(world));
        this.game = game;
    }

    public HostConnection connection() {
        return (HostConnection) field_71135_a;
    }

    /** Puts the player somewhere without telling the client (login, walking). */
    void place(World world, Vector3d pos) {
        field_70170_p = (net.minecraft.world.World) world;
        field_70165_t = pos.getX();
        field_70163_u = pos.getY();
        field_70161_v = pos.getZ();
    }

    @Override
    public String getName() {
        return func_70005_c_();
    }

    @Override
    public java.util.UUID getUniqueId() {
        return func_110124_au();
    }

    @Override
    public boolean hasPermission(String permission) {
        // Decided by the game's permissions file, keyed on the player's name, not by a Sponge
        // permission service.
        return game.permissions.has(getName(), permission);
    }

    /** Reaches the client as a chat packet. */
    @Override
    public void sendMessage(Text message) {
        func_145747_a(new TextComponentString(GameServer.shown(message)));
    }

    @Override
    public boolean isOnline() {
        return online;
    }

    @Override
    public Location<World> getLocation() {
        return new Location<>((World) field_70170_p, field_70165_t, field_70163_u, field_70161_v);
    }

    @Override
    public boolean setLocation(Location<World> location) {
        // No teleport event is posted and the client gets no packet; the move always reports
        // success.
        place(location.getExtent(), location.getPosition());
        game.print("[" + getName() + "] teleported to " + location);
        return true;
    }

    @Override
    public void setRotation(Vector3d rotation) {
        // Only this field changes; the entity's own yaw and pitch stay as they were.
        this.rotation = rotation;
    }

    public Vector3d getRotation() {
        return rotation;
    }

    @Override
    public Optional<Entity> getVehicle() {
        return Optional.ofNullable(vehicle);
    }

    @Override
    public boolean setVehicle(@Nullable Entity entity) {
        // Only remembered, with no mounting; true comes back even for null.
        vehicle = entity;
        return true;
    }

    @Override
    public void kick(Text reason) {
        // The reason's formatting is dropped; only its plain text reaches the disconnect.
        field_71135_a.func_194028_b(new TextComponentString(reason.toPlain()));
    }

    @Override
    public void setWorldBorder(@Nullable WorldBorder border, Cause cause) {
        // Nothing is sent to the client; the border is only printed.
        game.print("[" + getName() + "] world border " + (border == null ? "removed" : "set: " + border));
    }

    @Override
    public Optional<ItemStack> getItemInHand(HandType handType) {
        net.minecraft.item.ItemStack stack = handType == HandTypes.OFF_HAND
                ? field_71071_by.field_184439_c.get(0) : field_71071_by.field_70462_a.get(heldSlot);
        if (stack.func_190926_b()) return Optional.empty();
        ItemType type = Catalogs.item(stack.func_77973_b().getRegistryName().toString());
        // The returned stack only answers its type; count and other data are not carried.
        return Optional.of(() -> type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <E> Optional<E> get(Key<? extends BaseValue<E>> key) {
        // Only Keys.IS_FLYING is backed, and it only flips this flag; every other key reads as
        // empty and offer gives false.
        if ((Object) key == Keys.IS_FLYING) return Optional.of((E) Boolean.valueOf(flying));
        return Optional.empty();
    }

    @Override
    public <E> boolean offer(Key<? extends BaseValue<E>> key, E value) {
        if ((Object) key != Keys.IS_FLYING) return false;
        flying = (Boolean) value;
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }
}
