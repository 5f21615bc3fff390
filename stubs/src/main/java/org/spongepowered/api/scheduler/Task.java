// Stand-in for SpongeAPI 7's Task: a scheduled piece of work, built with Task.builder().
package org.spongepowered.api.scheduler;

import org.spongepowered.common.scheduler.SpongeScheduler;

import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

public interface Task {

    static Builder builder() {
        return new SpongeScheduler.TaskBuilder();
    }

    /** Stops future runs; true when the task still had runs pending. */
    boolean cancel();

    interface Builder {
        Builder execute(Runnable runnable);

        Builder execute(Consumer<Task> executor);

        Builder async();

        Builder delay(long delay, TimeUnit unit);

        Builder delayTicks(long ticks);

        Builder interval(long interval, TimeUnit unit);

        Builder intervalTicks(long ticks);

        Builder name(String name);

        Task submit(Object plugin);
    }
}
