// Stand-in for SpongeAPI 7's FormattingCodeTextSerializer: reads/writes texts with a formatting code character.
package org.spongepowered.api.text.serializer;

import org.spongepowered.api.text.Text;

public final class FormattingCodeTextSerializer {
    private static final String CODES = "0123456789abcdefklmnor";
    private final char character;

    FormattingCodeTextSerializer(char character) {
        this.character = character;
    }

    /** Turns every "&x" (x a formatting code) into "§x". */
    public Text deserialize(String input) {
        return Text.of(convert(input, character, '\u00a7'));
    }

    public String serialize(Text text) {
        return convert(text.toPlain(), '\u00a7', character);
    }

    private static String convert(String s, char from, char to) {
        char[] c = s.toCharArray();
        for (int i = 0; i + 1 < c.length; i++) {
            if (c[i] == from && CODES.indexOf(Character.toLowerCase(c[i + 1])) >= 0) {
                c[i] = to;
                c[i + 1] = Character.toLowerCase(c[i + 1]);
            }
        }
        return new String(c);
    }
}
