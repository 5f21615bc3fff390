// Stand-in for SpongeAPI 7's TextColors: the chat colour constants.
package org.spongepowered.api.text.format;

public final class TextColors {
    public static final TextColor RED = new TextColor('c');

    private TextColors() {
    }
}
