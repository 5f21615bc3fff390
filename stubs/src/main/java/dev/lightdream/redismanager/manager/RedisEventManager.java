// Replacement for the dev.lightdream redismanager library: finds @RedisEventHandler methods and runs them on a pool.
package dev.lightdream.redismanager.manager;

import dev.lightdream.redismanager.annotation.RedisEventHandler;
import dev.lightdream.redismanager.event.RedisEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class RedisEventManager {

    // Handlers block (they call sendAndWait themselves), so each runs on its own pool thread.
    private static final AtomicInteger THREADS = new AtomicInteger();
    private static final ExecutorService POOL = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "redis-handler-" + THREADS.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    });

    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    public void register(Object listener) {
        for (Class<?> c = listener.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(RedisEventHandler.class) && method.getParameterCount() == 1
                        && RedisEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                    method.setAccessible(true);
                    handlers.add(new Object[]{listener, method});
                }
            }
        }
    }

    /** Hands the event to every handler whose parameter type accepts it, each on a pool thread. */
    public void fire(RedisEvent<?> event) {
        for (Object[] handler : handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isInstance(event)) {
                POOL.execute(() -> {
                    try {
                        method.invoke(handler[0], event);
                    } catch (InvocationTargetException e) {
                        System.out.println("[ERROR] Redis handler " + method.getName() + " failed: " + e.getCause());
                        e.getCause().printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }
}
