// Replacement for the dev.lightdream customgui library: runs the executor a player's GUI click (or screen close) refers to.
package dev.lightdream.customgui.manager;

import net.minecraft.entity.player.EntityPlayer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public class PacketManager {

    /** What an executor gets: the player who clicked. */
    public static class ExecutorObject {
        public final EntityPlayer player;

        public ExecutorObject(EntityPlayer player) {
            this.player = player;
        }
    }

    private static final Map<String, Consumer<ExecutorObject>> EXECUTORS = new ConcurrentHashMap<>();

    /** Registers (or replaces) the executor for this id and owner. */
    public static void registerExecutor(String executorId, UUID owner, Consumer<ExecutorObject> executor) {
        EXECUTORS.put(key(executorId, owner), executor);
    }

    /** Runs the executor registered for (id, the player's UUID) on this thread; nothing for "" or unknown ids. */
    public static void execute(String executorId, EntityPlayer player) {
        if (executorId == null || executorId.isEmpty()) {
            return;
        }
        Consumer<ExecutorObject> executor = EXECUTORS.get(key(executorId, player.func_110124_au()));
        if (executor != null) {
            executor.accept(new ExecutorObject(player));
        }
    }

    private static String key(String executorId, UUID owner) {
        return executorId + "|" + owner;
    }
}
