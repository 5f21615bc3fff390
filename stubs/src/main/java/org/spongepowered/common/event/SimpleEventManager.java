// Stand-in for Sponge's event manager: @Listener methods by event type (subtypes too), in Order,
// with @Root parameters filled from the cause's root.
package org.spongepowered.common.event;

import org.spongepowered.api.event.Cancellable;
import org.spongepowered.api.event.Event;
import org.spongepowered.api.event.EventManager;
import org.spongepowered.api.event.Listener;
import org.spongepowered.api.event.filter.cause.Root;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SimpleEventManager implements EventManager {
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    private static final class Handler {
        final Object listener;
        final Method method;
        final Class<?> eventType;
        final Class<?> rootType;
        final int order;

        Handler(Object listener, Method method, Class<?> eventType, Class<?> rootType, int order) {
            this.listener = listener;
            this.method = method;
            this.eventType = eventType;
            this.rootType = rootType;
            this.order = order;
        }
    }

    @Override
    public void registerListeners(Object plugin, Object listener) {
        for (Method m : listener.getClass().getMethods()) {
            Listener l = m.getAnnotation(Listener.class);
            if (l == null) continue;
            Class<?>[] params = m.getParameterTypes();
            if (params.length == 0 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("Listener " + m + " must take an event first");
            }
            Class<?> root = null;
            // Only one @Root parameter after the event is accepted. Sponge also allows other
            // filter annotations such as @First, which throw here.
            if (params.length == 2 && m.getParameters()[1].isAnnotationPresent(Root.class)) root = params[1];
            else if (params.length > 1) throw new IllegalArgumentException("Unsupported listener parameters: " + m);
            m.setAccessible(true);
            handlers.add(new Handler(listener, m, params[0], root, l.order().ordinal()));
        }
    }

    @Override
    public boolean post(Event event) {
        List<Handler> matching = new ArrayList<>();
        for (Handler h : handlers) if (h.eventType.isInstance(event)) matching.add(h);
        matching.sort(Comparator.comparingInt(h -> h.order));
        // Every matching handler runs even after an earlier one cancels the event. Sponge skips
        // cancelled events for listeners by default unless they opt in with @IsCancelled.
        for (Handler h : matching) {
            try {
                if (h.rootType == null) {
                    h.method.invoke(h.listener, event);
                } else {
                    Object root = event.getCause() == null ? null : event.getCause().root();
                    if (h.rootType.isInstance(root)) h.method.invoke(h.listener, event, root);
                }
            } catch (InvocationTargetException e) {
                System.err.println("[Sponge] Could not pass " + event.getClass().getSimpleName() + " to " + h.method + ":");
                e.getCause().printStackTrace();
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return event instanceof Cancellable && ((Cancellable) event).isCancelled();
    }
}
