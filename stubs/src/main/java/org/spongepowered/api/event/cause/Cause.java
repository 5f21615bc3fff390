// Stand-in for SpongeAPI 7's Cause: the objects that caused an event, root first (may be empty here).
package org.spongepowered.api.event.cause;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public final class Cause {
    private final EventContext context;
    private final List<Object> causes;

    private Cause(EventContext context, List<Object> causes) {
        this.context = context;
        this.causes = Collections.unmodifiableList(causes);
    }

    public static Cause of(EventContext context, Object... causes) {
        return new Cause(context, new ArrayList<>(Arrays.asList(causes)));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The first cause, or null when the cause is empty. */
    public Object root() {
        return causes.isEmpty() ? null : causes.get(0);
    }

    public <T> Optional<T> first(Class<T> type) {
        for (Object o : causes) if (type.isInstance(o)) return Optional.of(type.cast(o));
        return Optional.empty();
    }

    public EventContext getContext() {
        return context;
    }

    public List<Object> all() {
        return causes;
    }

    @Override
    public String toString() {
        return "Cause" + causes;
    }

    public static final class Builder {
        private final List<Object> causes = new ArrayList<>();

        public Builder append(Object cause) {
            causes.add(cause);
            return this;
        }

        public Cause build(EventContext context) {
            return new Cause(context, new ArrayList<>(causes));
        }
    }
}
