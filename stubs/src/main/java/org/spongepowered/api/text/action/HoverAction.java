// Stand-in for SpongeAPI 7's HoverAction: what hovering over a text shows.
package org.spongepowered.api.text.action;

import org.spongepowered.api.text.Text;

public abstract class HoverAction<R> {
    protected final R result;

    protected HoverAction(R result) {
        this.result = result;
    }

    public R getResult() {
        return result;
    }

    public static final class ShowText extends HoverAction<Text> {
        ShowText(Text text) {
            super(text);
        }

        @Override
        public String toString() {
            return "show " + result.toPlain();
        }
    }
}
