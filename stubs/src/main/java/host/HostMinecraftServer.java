// Host example: the Minecraft server object; its command manager runs "/cmd" through Sponge's command manager.
package host;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import org.spongepowered.api.Sponge;
import org.spongepowered.api.command.CommandSource;

final class HostMinecraftServer extends MinecraftServer {

    HostMinecraftServer(HostWorld world) {
        entityWorld = world;
        commandManager = (ICommandSender sender, String command) -> {
            CommandSource source = sender instanceof CommandSource ? (CommandSource) sender : Sponge.getServer().getConsole();
            Sponge.getCommandManager().process(source, command.startsWith("/") ? command.substring(1) : command);
            return 1;
        };
    }
}
