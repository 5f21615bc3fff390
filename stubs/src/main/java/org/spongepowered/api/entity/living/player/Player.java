// Stand-in for SpongeAPI 7's Player: an online player, both a command source and an entity.
package org.spongepowered.api.entity.living.player;

import com.flowpowered.math.vector.Vector3d;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.data.key.Key;
import org.spongepowered.api.data.type.HandType;
import org.spongepowered.api.data.value.BaseValue;
import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.item.inventory.ItemStack;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.WorldBorder;

import javax.annotation.Nullable;
import java.util.Optional;

public interface Player extends CommandSource, Entity {
    boolean isOnline();

    void setRotation(Vector3d rotation);

    Optional<Entity> getVehicle();

    boolean setVehicle(@Nullable Entity entity);

    void kick(Text reason);

    void setWorldBorder(@Nullable WorldBorder border, Cause cause);

    Optional<ItemStack> getItemInHand(HandType handType);

    <E> Optional<E> get(Key<? extends BaseValue<E>> key);

    <E> boolean offer(Key<? extends BaseValue<E>> key, E value);

    default Optional<CommandSource> getCommandSource() {
        return Optional.of(this);
    }
}
