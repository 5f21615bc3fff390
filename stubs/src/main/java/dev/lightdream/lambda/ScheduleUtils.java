// Replacement for the dev.lightdream lambda library: delayed and repeating tasks (times in milliseconds) run on the server main thread.
package dev.lightdream.lambda;

import org.spongepowered.common.scheduler.SpongeScheduler;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ScheduleUtils {

    private static final ScheduledExecutorService TIMER = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "ScheduleUtils timer");
        thread.setDaemon(true);
        return thread;
    });

    public static ScheduledFuture<?> runTaskLater(Runnable task, long delayMs) {
        SpongeScheduler owner = SpongeScheduler.getInstance();
        return TIMER.schedule(() -> {
            if (SpongeScheduler.getInstance() == owner) {
                owner.runOnMain(safe(task, null));
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    public static ScheduledFuture<?> runTaskTimer(Runnable task, long delayMs, long periodMs) {
        // Skip a beat instead of piling runs up when the main thread is behind.
        AtomicBoolean queued = new AtomicBoolean();
        SpongeScheduler owner = SpongeScheduler.getInstance();
        return TIMER.scheduleAtFixedRate(() -> {
            if (SpongeScheduler.getInstance() != owner) {
                // That server's scheduler was shut down: end this timer.
                throw new CancellationException();
            }
            if (queued.compareAndSet(false, true)) {
                owner.runOnMain(safe(task, queued));
            }
        }, delayMs, periodMs, TimeUnit.MILLISECONDS);
    }

    private static Runnable safe(Runnable task, AtomicBoolean queued) {
        return () -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                if (queued != null) {
                    queued.set(false);
                }
            }
        };
    }
}
