// Stand-in for SpongeAPI 7's ConsoleSource: the server console as a command source.
package org.spongepowered.api.command.source;

import org.spongepowered.api.command.CommandSource;

public interface ConsoleSource extends CommandSource {
}
