// Stand-in for Sponge's callback holder: keeps the click callbacks that "/sponge:callback <id>" runs.
package org.spongepowered.common.text;

import org.spongepowered.api.command.CommandResult;
import org.spongepowered.api.command.CommandSource;
import org.spongepowered.api.command.spec.CommandSpec;
import org.spongepowered.api.command.args.GenericArguments;
import org.spongepowered.api.text.Text;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class SpongeCallbackHolder {
    private static final Map<UUID, Consumer<CommandSource>> CALLBACKS = new ConcurrentHashMap<>();

    private SpongeCallbackHolder() {
    }

    /**
     * Callbacks are kept for good here, whereas Sponge's holder drops them after a period without
     * use.
     */
    public static UUID add(Consumer<CommandSource> callback) {
        UUID id = UUID.randomUUID();
        CALLBACKS.put(id, callback);
        return id;
    }

    /** The command behind clickable texts: "sponge:callback <id>". */
    public static CommandSpec command() {
        return CommandSpec.builder()
                .arguments(GenericArguments.string(Text.of("id")))
                .executor((src, ctx) -> {
                    Consumer<CommandSource> cb = null;
                    try {
                        cb = CALLBACKS.get(UUID.fromString(ctx.<String>getOne("id").get()));
                    } catch (IllegalArgumentException ignored) {
                    }
                    if (cb == null) {
                        src.sendMessage(Text.of("\u00a7cThe callback you clicked was not valid."));
                        return CommandResult.empty();
                    }
                    cb.accept(src);
                    return CommandResult.success();
                }).build();
    }
}
