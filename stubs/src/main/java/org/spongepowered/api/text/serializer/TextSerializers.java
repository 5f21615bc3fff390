// Stand-in for SpongeAPI 7's TextSerializers: the formatting-code serializers.
package org.spongepowered.api.text.serializer;

public final class TextSerializers {
    public static final FormattingCodeTextSerializer FORMATTING_CODE = new FormattingCodeTextSerializer('&');

    private TextSerializers() {
    }
}
