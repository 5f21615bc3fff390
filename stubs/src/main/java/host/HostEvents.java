// Host example: the Sponge events the host posts (concrete forms of the SpongeAPI 7 event interfaces).
package host;

import net.minecraft.network.ServerStatusResponse;
import org.spongepowered.api.block.BlockSnapshot;
import org.spongepowered.api.entity.Entity;
import org.spongepowered.api.entity.Transform;
import org.spongepowered.api.entity.living.player.Player;
import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.action.FishingEvent;
import org.spongepowered.api.event.block.ChangeBlockEvent;
import org.spongepowered.api.event.block.InteractBlockEvent;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;
import org.spongepowered.api.event.entity.living.humanoid.player.RespawnPlayerEvent;
import org.spongepowered.api.event.game.state.GameStartedServerEvent;
import org.spongepowered.api.event.game.state.GameStoppingServerEvent;
import org.spongepowered.api.event.item.inventory.DropItemEvent;
import org.spongepowered.api.event.network.ClientConnectionEvent;
import org.spongepowered.api.event.server.ClientPingServerEvent;
import org.spongepowered.api.text.Text;
import org.spongepowered.api.world.Location;
import org.spongepowered.api.world.World;

import java.util.Optional;

final class HostEvents {
    private HostEvents() {
    }

    abstract static class Base implements Event {
        private final Cause cause;

        Base(Object... causes) {
            cause = Cause.of(EventContext.empty(), causes);
        }

        @Override
        public Cause getCause() {
            return cause;
        }
    }

    abstract static class CancellableBase extends Base implements Cancellable {
        private volatile boolean cancelled;

        CancellableBase(Object... causes) {
            super(causes);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void setCancelled(boolean cancel) {
            cancelled = cancel;
        }
    }

    static final class Started extends Base implements GameStartedServerEvent {
    }

    static final class Stopping extends Base implements GameStoppingServerEvent {
    }

    abstract static class Message extends Base implements ClientConnectionEvent.Message {
        private final Text message;
        private volatile boolean messageCancelled;

        Message(Player player, Text message) {
            super(player);
            this.message = message;
        }

        @Override
        public Text getMessage() {
            return message;
        }

        @Override
        public boolean isMessageCancelled() {
            return messageCancelled;
        }

        @Override
        public void setMessageCancelled(boolean cancelled) {
            messageCancelled = cancelled;
        }
    }

    static final class Join extends Message implements ClientConnectionEvent.Join {
        Join(Player player, Text message) {
            super(player, message);
        }
    }

    static final class Disconnect extends Message implements ClientConnectionEvent.Disconnect {
        Disconnect(Player player, Text message) {
            super(player, message);
        }
    }

    static final class HookEntity extends CancellableBase implements FishingEvent.HookEntity {
        private final Entity target;

        HookEntity(Player player, Entity target) {
            super(player);
            // Only the caught entity is kept; no fish hook object comes with this event.
            this.target = target;
        }

        @Override
        public Entity getTargetEntity() {
            return target;
        }
    }

    static final class Dispense extends CancellableBase implements DropItemEvent.Dispense {
        Dispense(Player player) {
            // Carries no list of dropped entities, so a listener can only cancel it.
            super(player);
        }
    }

    static final class Respawn extends Base implements RespawnPlayerEvent {
        private final Player player;
        private final boolean bed;
        private volatile Transform<World> to;

        Respawn(Player player, boolean bed, Transform<World> from, Transform<World> to) {
            super(player);
            this.player = player;
            // The from argument is not kept, so this event cannot say where the player came from,
            // unlike Sponge's RespawnPlayerEvent.
            this.bed = bed;
            this.to = to;
        }

        @Override
        public Player getOriginalPlayer() {
            return player;
        }

        @Override
        public boolean isBedSpawn() {
            return bed;
        }

        @Override
        public Transform<World> getToTransform() {
            return to;
        }

        @Override
        public void setToTransform(Transform<World> transform) {
            to = transform;
        }
    }

    /** The ping answer: the Minecraft status response itself. */
    static final class StatusResponse extends ServerStatusResponse implements ClientPingServerEvent.Response {
    }

    static final class Ping extends Base implements ClientPingServerEvent {
        private final StatusResponse response;

        Ping(StatusResponse response) {
            this.response = response;
        }

        @Override
        public StatusResponse getResponse() {
            return response;
        }
    }

    static final class Snapshot implements BlockSnapshot {
        private final Location<World> location;

        Snapshot(Location<World> location) {
            // Holds only a location; no block state is captured in this snapshot.
            this.location = location;
        }

        @Override
        public Optional<Location<World>> getLocation() {
            return Optional.ofNullable(location);
        }
    }

    abstract static class BlockChange extends CancellableBase implements ChangeBlockEvent {
        BlockChange(Player player) {
            // No block transactions are carried, so a listener sees only the player cause and the
            // cancel flag.
            super(player);
        }
    }

    static final class Break extends BlockChange implements ChangeBlockEvent.Break {
        Break(Player player) {
            super(player);
        }
    }

    static final class Place extends BlockChange implements ChangeBlockEvent.Place {
        Place(Player player) {
            super(player);
        }
    }

    static final class Secondary extends CancellableBase implements InteractBlockEvent.Secondary {
        private final BlockSnapshot block;

        Secondary(Player player, Location<World> location) {
            super(player);
            // Only the target block is recorded; no hand, side or interaction point is kept.
            block = new Snapshot(location);
        }

        @Override
        public BlockSnapshot getTargetBlock() {
            return block;
        }
    }
}
