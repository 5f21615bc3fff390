// Stand-in for Sponge's cause stack: a plain stack, empty unless the host pushes something.
package org.spongepowered.common.event;

import org.spongepowered.api.event.CauseStackManager;
import org.spongepowered.api.event.cause.Cause;
import org.spongepowered.api.event.cause.EventContext;

import java.util.ArrayDeque;
import java.util.Deque;

public final class SimpleCauseStackManager implements CauseStackManager {
    private final Deque<Object> stack = new ArrayDeque<>();

    @Override
    public synchronized Cause getCurrentCause() {
        return Cause.of(EventContext.empty(), stack.toArray());
    }

    @Override
    public synchronized CauseStackManager pushCause(Object obj) {
        stack.push(obj);
        return this;
    }

    @Override
    public synchronized Object popCause() {
        return stack.pop();
    }
}
