// Stand-in for Forge's ServerChatEvent (a chat line; handlers may replace the broadcast component).
package net.minecraftforge.event;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.common.eventhandler.Event;

public class ServerChatEvent extends Event {
    private final EntityPlayerMP player;
    private final String message;
    private ITextComponent component;

    public ServerChatEvent(EntityPlayerMP player, String message, ITextComponent component) {
        this.player = player;
        this.message = message;
        this.component = component;
    }

    public EntityPlayerMP getPlayer() { return player; }

    public String getMessage() { return message; }

    /**
     * This stub reads the name from the player on each call, whereas Forge's event stores it once,
     * from the game profile, when it is built.
     */
    public String getUsername() { return player.func_70005_c_(); }

    public ITextComponent getComponent() { return component; }

    public void setComponent(ITextComponent component) { this.component = component; }
}
