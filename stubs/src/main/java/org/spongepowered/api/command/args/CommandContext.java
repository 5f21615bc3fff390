// Stand-in for SpongeAPI 7's CommandContext: the parsed argument values, by key.
package org.spongepowered.api.command.args;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class CommandContext {
    private final Map<String, List<Object>> values = new LinkedHashMap<>();

    /** The value under key, or empty when there is none (or more than one). */
    @SuppressWarnings("unchecked")
    public <T> Optional<T> getOne(String key) {
        List<Object> l = values.get(key);
        return l == null || l.size() != 1 ? Optional.empty() : Optional.ofNullable((T) l.get(0));
    }

    public void putArg(String key, Object value) {
        values.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
