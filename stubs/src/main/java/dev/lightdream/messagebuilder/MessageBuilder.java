// Replacement for the dev.lightdream messagebuilder library: a message template with %key% placeholders.
package dev.lightdream.messagebuilder;

public class MessageBuilder {

    private final String text;

    public MessageBuilder(String text) {
        this.text = text;
    }

    public MessageBuilder(MessageBuilder other) {
        this.text = other.text;
    }

    public String parse() {
        return text;
    }

    public MessageBuilder parse(String key, Object value) {
        return new MessageBuilder(text.replace("%" + key + "%", String.valueOf(value)));
    }

    @Override
    public String toString() {
        return text;
    }
}
