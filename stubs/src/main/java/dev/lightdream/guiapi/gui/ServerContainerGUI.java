// Replacement for the dev.lightdream guiapi library: shows a client container screen of a given type with its data.
package dev.lightdream.guiapi.gui;

import com.melroza.melroza.core.container.ContainerType;
import com.melroza.melroza.core.dto.serialize.ISingleSerializable;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.Packet;

import java.util.LinkedHashMap;
import java.util.Map;

public class ServerContainerGUI {

    private final ContainerType type;
    private Map<String, ISingleSerializable<?>> data;

    public ServerContainerGUI(ContainerType type, Map<String, ISingleSerializable<?>> data) {
        this.type = type;
        this.data = data;
    }

    public void setData(Map<String, ISingleSerializable<?>> data) {
        this.data = data;
    }

    public void displayGUI(EntityPlayerMP player) {
        player.field_71135_a.func_147359_a(new OpenContainerPacket(type, data));
    }

    /** Client-bound: open the container screen of this type with this data. */
    @SuppressWarnings("rawtypes")
    public static class OpenContainerPacket implements Packet {
        public final ContainerType type;
        public final Map<String, ISingleSerializable<?>> data;

        public OpenContainerPacket(ContainerType type, Map<String, ISingleSerializable<?>> data) {
            this.type = type;
            this.data = new LinkedHashMap<>(data);
        }

        @Override
        public String toString() {
            return "Container screen " + type + " opened with " + data;
        }
    }
}
