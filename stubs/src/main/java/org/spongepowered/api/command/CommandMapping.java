// Stand-in for SpongeAPI 7's CommandMapping: a registered command and the aliases it holds.
package org.spongepowered.api.command;

import java.util.Set;

public interface CommandMapping {
    String getPrimaryAlias();

    Set<String> getAllAliases();

    CommandCallable getCallable();
}
