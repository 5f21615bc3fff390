// Stand-in for SpongeAPI 7's TextSerializers: the formatting-code serializers.
package org.spongepowered.api.text.serializer;

public final class TextSerializers {
    public static final FormattingCodeTextSerializer FORMATTING_CODE = new FormattingCodeTextSerializer('&');
    public static final FormattingCodeTextSerializer LEGACY_FORMATTING_CODE = new FormattingCodeTextSerializer('\u00a7');

    private TextSerializers() {
    }
}
