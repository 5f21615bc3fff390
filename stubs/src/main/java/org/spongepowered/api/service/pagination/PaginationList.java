// Stand-in for SpongeAPI 7's PaginationList: lines shown a page at a time under a title.
package org.spongepowered.api.service.pagination;

import org.spongepowered.api.text.Text;
import org.spongepowered.api.text.action.TextActions;
import org.spongepowered.api.text.channel.MessageReceiver;

import java.util.ArrayList;
import java.util.List;

public interface PaginationList {

    static Builder builder() {
        return new Builder();
    }

    /** Sends the title line, the lines of that page (1-based) and, with more pages, a footer whose click shows the next. */
    void sendTo(MessageReceiver receiver, int page);

    default void sendTo(MessageReceiver receiver) {
        sendTo(receiver, 1);
    }

    final class Builder {
        private final List<Text> contents = new ArrayList<>();
        private Text title;
        private Text padding = Text.of("=");
        private int linesPerPage = 20;

        public Builder contents(Iterable<Text> contents) {
            this.contents.clear();
            contents.forEach(this.contents::add);
            return this;
        }

        public Builder title(Text title) {
            this.title = title;
            return this;
        }

        public Builder padding(Text padding) {
            this.padding = padding;
            return this;
        }

        public Builder linesPerPage(int linesPerPage) {
            this.linesPerPage = Math.max(1, linesPerPage);
            return this;
        }

        public PaginationList build() {
            List<Text> lines = new ArrayList<>(contents);
            Text title = this.title;
            // Eight fixed copies of the padding go on each side of the title here, whereas Sponge
            // pads the title out to the chat width.
            String pad = String.join("", java.util.Collections.nCopies(8, padding.toPlain()));
            int per = linesPerPage;
            return new PaginationList() {
                @Override
                public void sendTo(MessageReceiver receiver, int page) {
                    int pages = Math.max(1, (lines.size() + per - 1) / per);
                    int p = Math.min(Math.max(page, 1), pages);
                    if (title != null) receiver.sendMessage(Text.of(pad + "\u00a7r " + title.toPlain() + " \u00a7r" + pad));
                    for (Text t : lines.subList((p - 1) * per, Math.min(p * per, lines.size()))) receiver.sendMessage(t);
                    if (pages > 1) {
                        Text footer = Text.of(pad + "\u00a7r Page " + p + "/" + pages + " \u00a7r" + pad);
                        // Only a next-page link is added, through a callback. Sponge's footer also
                        // offers a previous-page arrow once past the first page.
                        if (p < pages) {
                            footer = Text.builder().append(footer)
                                    .onClick(TextActions.executeCallback(src -> sendTo(src, p + 1)))
                                    .onHover(TextActions.showText(Text.of("Next page"))).build();
                        }
                        receiver.sendMessage(footer);
                    }
                }
            };
        }

        public void sendTo(MessageReceiver receiver) {
            build().sendTo(receiver);
        }
    }
}
