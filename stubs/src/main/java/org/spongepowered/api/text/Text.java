// Stand-in for SpongeAPI 7's Text: a piece of chat text kept as one string with § formatting codes.
package org.spongepowered.api.text;

import org.spongepowered.api.text.action.ClickAction;
import org.spongepowered.api.text.action.HoverAction;
import org.spongepowered.api.text.format.TextColor;

import java.util.Optional;

public class Text {

    public static final Text EMPTY = new Text("", null, null);

    private final String content;
    private final ClickAction<?> clickAction;
    private final HoverAction<?> hoverAction;

    protected Text(String content, ClickAction<?> clickAction, HoverAction<?> hoverAction) {
        this.content = content;
        this.clickAction = clickAction;
        this.hoverAction = hoverAction;
    }

    public static Text of() {
        return EMPTY;
    }

    public static Text of(String content) {
        return new Text(String.valueOf(content), null, null);
    }

    /** Concatenates the arguments in order: a colour becomes its § code, a Text its whole text, anything else String.valueOf. */
    public static Text of(Object... objects) {
        if (objects.length == 1 && objects[0] instanceof Text) return (Text) objects[0];
        StringBuilder sb = new StringBuilder();
        for (Object o : objects) {
            if (o instanceof Text) sb.append(((Text) o).toPlain());
            else if (o instanceof TextColor) sb.append(((TextColor) o).getCode());
            else sb.append(o);
        }
        return new Text(sb.toString(), null, null);
    }

    public static Builder builder() {
        return new Builder();
    }

    /** The whole text, § codes kept. */
    public String toPlain() {
        // Sponge's toPlain drops formatting, so its result differs from this one whenever the text
        // holds § codes.
        return content;
    }

    public Optional<ClickAction<?>> getClickAction() {
        return Optional.ofNullable(clickAction);
    }

    public Optional<HoverAction<?>> getHoverAction() {
        return Optional.ofNullable(hoverAction);
    }

    @Override
    public boolean equals(Object o) {
        // Click and hover actions are ignored here, unlike Sponge, where they count toward
        // equality.
        return o instanceof Text && ((Text) o).content.equals(content);
    }

    @Override
    public int hashCode() {
        return content.hashCode();
    }

    @Override
    public String toString() {
        return content;
    }

    public static class Builder {
        private final StringBuilder content = new StringBuilder();
        private ClickAction<?> click;
        private HoverAction<?> hover;

        public Builder append(Text... children) {
            // Each child's click and hover actions are lost here, while in Sponge every child
            // keeps its own.
            for (Text t : children) content.append(t.toPlain());
            return this;
        }

        public Builder onClick(ClickAction<?> action) {
            this.click = action;
            return this;
        }

        public Builder onHover(HoverAction<?> action) {
            this.hover = action;
            return this;
        }

        public Text build() {
            return new Text(content.toString(), click, hover);
        }
    }
}
