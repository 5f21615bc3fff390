// Replacement for the dev.lightdream customgui library: a clickable image or item whose click runs the executor with that id.
package dev.lightdream.customgui.dto.network;

public class NetworkButton {
    public final NetworkImage image;
    public final NetworkDisplayItem item;
    public final String executorId;
    public final boolean hoverEffect;

    public NetworkButton(NetworkImage image, String executorId, boolean hoverEffect) {
        this(image, null, executorId, hoverEffect);
    }

    public NetworkButton(NetworkDisplayItem item, String executorId, boolean hoverEffect) {
        this(null, item, executorId, hoverEffect);
    }

    private NetworkButton(NetworkImage image, NetworkDisplayItem item, String executorId, boolean hoverEffect) {
        this.image = image;
        this.item = item;
        this.executorId = executorId;
        this.hoverEffect = hoverEffect;
    }
}
