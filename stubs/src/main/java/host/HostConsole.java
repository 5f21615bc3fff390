// Host example: the server console, a command source with every permission.
package host;

import org.spongepowered.api.command.source.ConsoleSource;
import org.spongepowered.api.text.Text;

final class HostConsole implements ConsoleSource {
    private final GameServer game;

    HostConsole(GameServer game) {
        this.game = game;
    }

    @Override
    public String getName() {
        return "Server";
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }

    @Override
    public void sendMessage(Text message) {
        // Output goes through the game's print with a "[console] " prefix, not to a server log.
        game.print("[console] " + GameServer.shown(message));
    }
}
