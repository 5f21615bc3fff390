// Stand-in for Sponge's scheduler: a main "Server thread" ticking every 50 ms, and a pool for async tasks.
package org.spongepowered.common.scheduler;

import org.spongepowered.api.scheduler.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public final class SpongeScheduler {
    public static final long TICK_MS = 50;
    private static SpongeScheduler instance;
    private static final AtomicInteger COUNTER = new AtomicInteger();

    private final Thread mainThread;
    private final BlockingQueue<Runnable> mainQueue = new LinkedBlockingQueue<>();
    private final List<ScheduledTask> syncTasks = new ArrayList<>();
    private final ExecutorService asyncPool = Executors.newCachedThreadPool(r -> daemon(r, "Sponge-AsyncScheduler-" + COUNTER.incrementAndGet()));
    private final ScheduledExecutorService asyncTimer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "Sponge-AsyncTimer"));
    private volatile boolean running = true;
    private volatile long tick;

    private SpongeScheduler() {
        // The main thread here is a daemon thread that this stub starts itself and ticks on its
        // own 50 ms timer, unlike Sponge, whose sync tasks are ticked from the Minecraft server's
        // own main thread.
        mainThread = daemon(this::loop, "Server thread");
        mainThread.start();
    }

    private static Thread daemon(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        return t;
    }

    /** The running scheduler; a new one (with a new main thread) after shutdown(). */
    public static synchronized SpongeScheduler getInstance() {
        if (instance == null) instance = new SpongeScheduler();
        return instance;
    }

    public boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    /** Queues work for the main thread; it runs as soon as the main thread is free (not waiting for a tick). */
    public void runOnMain(Runnable runnable) {
        mainQueue.add(runnable);
    }

    /** Runs on the main thread and blocks until done (inline when already on it); rethrows its exception. */
    public void callOnMainAndWait(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
            return;
        }
        FutureTask<Void> future = new FutureTask<>(runnable, null);
        runOnMain(future);
        try {
            future.get();
        } catch (ExecutionException e) {
            Throwable c = e.getCause();
            if (c instanceof RuntimeException) throw (RuntimeException) c;
            if (c instanceof Error) throw (Error) c;
            throw new RuntimeException(c);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
    }

    /** Stops the main thread and the pools; pending tasks are dropped. */
    public void shutdown() {
        synchronized (SpongeScheduler.class) {
            if (instance == this) instance = null;
        }
        running = false;
        mainThread.interrupt();
        asyncTimer.shutdownNow();
        asyncPool.shutdownNow();
        if (!isMainThread()) {
            try {
                mainThread.join(2000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void loop() {
        long next = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(TICK_MS);
        while (running) {
            long wait = next - System.nanoTime();
            if (wait <= 0) {
                runTick();
                next += TimeUnit.MILLISECONDS.toNanos(TICK_MS);
                if (System.nanoTime() - next > TimeUnit.SECONDS.toNanos(1)) next = System.nanoTime();
                continue;
            }
            try {
                Runnable r = mainQueue.poll(wait, TimeUnit.NANOSECONDS);
                if (r != null) runSafely(r, "main-thread work");
            } catch (InterruptedException e) {
                if (!running) break;
            }
        }
        for (Runnable r; (r = mainQueue.poll()) != null; ) {
            if (r instanceof Future) ((Future<?>) r).cancel(false);
        }
    }

    private void runTick() {
        long now = ++tick;
        List<ScheduledTask> due = new ArrayList<>();
        synchronized (syncTasks) {
            syncTasks.removeIf(t -> t.cancelled || t.finished);
            for (ScheduledTask t : syncTasks) if (t.nextTick <= now) due.add(t);
        }
        for (ScheduledTask t : due) {
            if (t.cancelled) continue;
            if (t.intervalTicks > 0) t.nextTick = now + t.intervalTicks;
            else t.done();
            runSafely(t::runOnce, t.name);
        }
    }

    private static void runSafely(Runnable r, String what) {
        try {
            r.run();
        } catch (Throwable e) {
            // Failures are printed to standard error here, unlike Sponge, which reports a failing
            // task through its logger.
            System.err.println("[Scheduler] " + what + " failed: " + e);
            e.printStackTrace();
        }
    }

    private static long ticks(long ms) {
        return (ms + TICK_MS - 1) / TICK_MS;
    }

    void submit(ScheduledTask t) {
        if (!t.async) {
            t.intervalTicks = ticks(t.intervalMs);
            synchronized (syncTasks) {
                t.nextTick = tick + Math.max(1, ticks(t.delayMs));
                syncTasks.add(t);
            }
        } else if (t.intervalMs > 0) {
            t.future = asyncTimer.scheduleAtFixedRate(() -> asyncPool.execute(t::runAsync), t.delayMs, t.intervalMs, TimeUnit.MILLISECONDS);
        } else if (t.delayMs > 0) {
            t.future = asyncTimer.schedule(() -> asyncPool.execute(t::runAsync), t.delayMs, TimeUnit.MILLISECONDS);
        } else {
            asyncPool.execute(t::runAsync);
        }
    }

    /** What Task.builder() returns. */
    public static final class TaskBuilder implements Task.Builder {
        private Consumer<Task> executor;
        private boolean async;
        private long delayMs, intervalMs;
        private String name;

        @Override
        public Task.Builder execute(Runnable runnable) {
            this.executor = t -> runnable.run();
            return this;
        }

        @Override
        public Task.Builder execute(Consumer<Task> executor) {
            this.executor = executor;
            return this;
        }

        @Override
        public Task.Builder async() {
            this.async = true;
            return this;
        }

        @Override
        public Task.Builder delay(long delay, TimeUnit unit) {
            this.delayMs = unit.toMillis(delay);
            return this;
        }

        @Override
        public Task.Builder delayTicks(long ticks) {
            this.delayMs = ticks * TICK_MS;
            return this;
        }

        @Override
        public Task.Builder interval(long interval, TimeUnit unit) {
            this.intervalMs = unit.toMillis(interval);
            return this;
        }

        @Override
        public Task.Builder intervalTicks(long ticks) {
            this.intervalMs = ticks * TICK_MS;
            return this;
        }

        @Override
        public Task.Builder name(String name) {
            this.name = name;
            return this;
        }

        /** Sync tasks run on the main thread from the next tick on (never inline); async ones on the pool. */
        @Override
        public Task submit(Object plugin) {
            if (executor == null) throw new IllegalStateException("Task has no executor");
            ScheduledTask t = new ScheduledTask(plugin, executor, async, delayMs, intervalMs,
                    name != null ? name : (plugin == null ? "task" : plugin.getClass().getSimpleName())
                            + (async ? "-A-" : "-S-") + COUNTER.incrementAndGet());
            getInstance().submit(t);
            return t;
        }
    }

    static final class ScheduledTask implements Task {
        final Object owner;
        final Consumer<Task> executor;
        final boolean async;
        final long delayMs, intervalMs;
        final String name;
        volatile boolean cancelled, finished;
        volatile long nextTick, intervalTicks;
        volatile Future<?> future;

        ScheduledTask(Object owner, Consumer<Task> executor, boolean async, long delayMs, long intervalMs, String name) {
            this.owner = owner;
            this.executor = executor;
            this.async = async;
            this.delayMs = delayMs;
            this.intervalMs = intervalMs;
            this.name = name;
        }

        void done() {
            finished = true;
        }

        void runOnce() {
            executor.accept(this);
        }

        void runAsync() {
            if (cancelled) return;
            if (intervalMs <= 0) finished = true;
            runSafely(this::runOnce, name);
        }

        @Override
        public boolean cancel() {
            boolean pending = !cancelled && !finished;
            cancelled = true;
            Future<?> f = future;
            if (f != null) f.cancel(false);
            return pending;
        }

        @Override
        public String toString() {
            return "Task{" + name + (async ? ", async" : "") + "}";
        }
    }
}
