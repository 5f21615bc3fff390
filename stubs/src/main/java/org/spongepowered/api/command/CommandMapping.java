// Stand-in for SpongeAPI 7's CommandMapping: a registered command.
package org.spongepowered.api.command;

public interface CommandMapping {
    CommandCallable getCallable();
}
