// Stand-in for SpongeAPI 7's Cause: the objects that caused an event, root first (may be empty here).
package org.spongepowered.api.event.cause;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Cause {
    private final List<Object> causes;

    private Cause(List<Object> causes) {
        this.causes = Collections.unmodifiableList(causes);
    }

    public static Cause of(EventContext context, Object... causes) {
        return new Cause(new ArrayList<>(Arrays.asList(causes)));
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The first cause, or null when the cause is empty. */
    public Object root() {
        return causes.isEmpty() ? null : causes.get(0);
    }

    @Override
    public String toString() {
        return "Cause" + causes;
    }

    public static final class Builder {
        public Cause build(EventContext context) {
            return new Cause(new ArrayList<>());
        }
    }
}
