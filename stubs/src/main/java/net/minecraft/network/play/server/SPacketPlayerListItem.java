// Stand-in for Minecraft 1.12.2's SPacketPlayerListItem (tab-list changes; fields set by reflection under their SRG names).
package net.minecraft.network.play.server;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import net.minecraft.network.Packet;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.GameType;

public class SPacketPlayerListItem implements Packet<Object> {
    private Action field_179770_a;
    private List<AddPlayerData> field_179769_b = new ArrayList<>();

    public SPacketPlayerListItem() {
    }

    @Override
    public String toString() {
        return "tab list " + field_179770_a + ": " + field_179769_b.stream().map(Object::toString).collect(Collectors.joining(", "));
    }

    /**
     * Only two of Minecraft's five actions; the game-mode, latency and display-name updates are
     * absent.
     */
    public enum Action {
        ADD_PLAYER, REMOVE_PLAYER
    }

    public class AddPlayerData {
        private final GameProfile profile;
        private final int ping;
        private final GameType gameMode;
        private final ITextComponent displayName;

        public AddPlayerData(GameProfile profile, int ping, GameType gameMode, ITextComponent displayName) {
            this.profile = profile;
            this.ping = ping;
            this.gameMode = gameMode;
            this.displayName = displayName;
        }

        public GameProfile func_179962_a() { return profile; }

        @Override
        public String toString() {
            return profile.getName() + (displayName == null ? "" : " \"" + displayName.func_150254_d() + "\"") + " (" + gameMode + ", " + ping + " ms)";
        }
    }
}
