// Host example: a player's connection; prints every packet the client receives (after ProtocolControl saw it).
package host;

import com.ichorpowered.protocolcontrol.service.ProtocolService;
import com.melroza.melroza.core.network.packet.client.gui.SetItemStackOnCursor;
import com.pixelmongenerations.core.network.packetHandlers.TransferPacket;
import dev.lightdream.customgui.network.OpenGUIPacket;
import net.minecraft.network.NetHandlerPlayServer;
import net.minecraft.network.Packet;
import net.minecraft.network.play.server.SPacketChat;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.ITextComponent;

public final class HostConnection extends NetHandlerPlayServer {
    private final GameServer game;
    private final HostPlayer player;
    /** No more packets reach the client. */
    volatile boolean closed;
    volatile boolean kicked;
    /** The close executor of the open custom screen ("" or null: none). */
    volatile String closeExecutor;

    HostConnection(GameServer game, MinecraftServer server, HostPlayer player) {
        super(server, null, player);
        this.game = game;
        this.player = player;
    }

    @Override
    public void func_147359_a(Packet<?> packet) {
        // Minecraft's handler writes the packet to the network channel; here it is dropped when
        // closed or cancelled by ProtocolService, else printed.
        if (closed) return;
        ProtocolService protocol = game.protocol;
        if (protocol != null && !protocol.post(player, packet)) return;
        String name = player.getName();
        if (packet instanceof SPacketChat) {
            game.print("[" + name + "] " + ((SPacketChat) packet).func_148915_c().func_150254_d());
        } else if (packet instanceof TransferPacket) {
            TransferPacket t = (TransferPacket) packet;
            game.print(name + " was sent to " + t.serverId + " (" + t.connectionString + ")");
            closed = true;
            game.disconnectLater(player);
        } else {
            if (packet instanceof OpenGUIPacket) closeExecutor = ((OpenGUIPacket) packet).closeExecutor;
            if (packet instanceof SetItemStackOnCursor) player.cursor = ((SetItemStackOnCursor) packet).stack;
            game.print("[" + name + "] " + packet);
        }
    }

    @Override
    public void func_194028_b(ITextComponent reason) {
        if (closed) return;
        // No disconnect packet is sent, unlike Minecraft.
        kicked = true;
        closed = true;
        game.print(player.getName() + " was kicked: " + reason.func_150254_d());
        game.disconnectLater(player);
    }
}
