// Stand-in for Forge's EventBus (public @SubscribeEvent methods, keyed on their one parameter type, run by priority).
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private final List<Object[]> handlers = new CopyOnWriteArrayList<>(); // {target, method, priority}

    /** Objects without handler methods are accepted and do nothing. */
    public void register(Object target) {
        for (Method m : target.getClass().getMethods()) {
            SubscribeEvent s = m.getAnnotation(SubscribeEvent.class);
            if (s != null && m.getParameterCount() == 1 && Event.class.isAssignableFrom(m.getParameterTypes()[0])) {
                handlers.add(new Object[]{target, m, s.priority()});
            }
        }
    }

    public void unregister(Object target) { handlers.removeIf(h -> h[0] == target); }

    /** Runs the handlers whose parameter type takes the event; returns whether it ended cancelled. */
    public boolean post(Event event) {
        handlers.stream()
                .filter(h -> ((Method) h[1]).getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(h -> (EventPriority) h[2]))
                .forEach(h -> {
                    try {
                        ((Method) h[1]).invoke(h[0], event);
                    } catch (InvocationTargetException e) {
                        if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
                        if (e.getCause() instanceof Error) throw (Error) e.getCause();
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                });
        return event.isCanceled();
    }
}
