// Stand-in for Minecraft 1.12.2's JsonToNBT (parses the SNBT text that the tags' toString writes).
package net.minecraft.nbt;

public class JsonToNBT {
    private final String s;
    private int i;

    private JsonToNBT(String s) { this.s = s; }

    public static NBTTagCompound func_180713_a(String text) throws NBTException {
        JsonToNBT p = new JsonToNBT(text);
        NBTBase tag = p.value();
        p.ws();
        if (!(tag instanceof NBTTagCompound) || p.i != text.length()) throw p.error("expected one compound");
        return (NBTTagCompound) tag;
    }

    private NBTException error(String what) {
        return new NBTException(what + " at " + i + ": " + s);
    }

    private void ws() {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
    }

    private boolean eat(char c) {
        ws();
        if (i < s.length() && s.charAt(i) == c) {
            i++;
            return true;
        }
        return false;
    }

    private void expect(char c) throws NBTException {
        if (!eat(c)) throw error("expected '" + c + "'");
    }

    private NBTBase value() throws NBTException {
        if (eat('{')) {
            NBTTagCompound c = new NBTTagCompound();
            if (eat('}')) return c;
            do {
                String key = string();
                expect(':');
                c.func_74782_a(key, value());
            } while (eat(','));
            expect('}');
            return c;
        }
        // Typed arrays such as [I;1,2] are not parsed here and throw at the ';'; the game reads
        // them as byte, int and long arrays.
        if (eat('[')) {
            NBTTagList l = new NBTTagList();
            if (eat(']')) return l;
            do {
                l.func_74742_a(value());
            } while (eat(','));
            expect(']');
            return l;
        }
        ws();
        boolean quoted = i < s.length() && (s.charAt(i) == '"' || s.charAt(i) == '\'');
        String text = string();
        return quoted ? new NBTTagString(text) : primitive(text);
    }

    private String string() throws NBTException {
        ws();
        if (i >= s.length()) throw error("expected a value");
        char q = s.charAt(i);
        StringBuilder sb = new StringBuilder();
        if (q == '"' || q == '\'') {
            for (i++; i < s.length() && s.charAt(i) != q; i++) {
                // Any character after a backslash is kept as is, so \n reads as n; the game
                // accepts only an escaped quote or backslash and rejects other escapes.
                if (s.charAt(i) == '\\') i++;
                if (i < s.length()) sb.append(s.charAt(i));
            }
            if (i >= s.length()) throw error("unterminated string");
            i++;
            return sb.toString();
        }
        while (i < s.length() && String.valueOf(s.charAt(i)).matches("[A-Za-z0-9._+-]")) sb.append(s.charAt(i++));
        if (sb.length() == 0) throw error("expected a value");
        return sb.toString();
    }

    private static NBTBase primitive(String t) {
        try {
            char last = Character.toLowerCase(t.charAt(t.length() - 1));
            String n = t.substring(0, t.length() - 1);
            if (t.matches("[-+]?[0-9]+[bBsSlL]")) {
                return last == 'b' ? new NBTTagByte(Byte.parseByte(n)) : last == 's' ? new NBTTagShort(Short.parseShort(n)) : new NBTTagLong(Long.parseLong(n));
            }
            if (t.matches("[-+]?([0-9]+[.]?|[0-9]*[.][0-9]+)([eE][-+]?[0-9]+)?[fFdD]")) {
                return last == 'f' ? new NBTTagFloat(Float.parseFloat(n)) : new NBTTagDouble(Double.parseDouble(n));
            }
            if (t.matches("[-+]?[0-9]+")) return new NBTTagInt(Integer.parseInt(t));
            if (t.matches("[-+]?([0-9]+[.]|[0-9]*[.][0-9]+)([eE][-+]?[0-9]+)?")) return new NBTTagDouble(Double.parseDouble(t));
        } catch (NumberFormatException ignored) {
            // out of range: kept as text, like the game does
        }
        if (t.equalsIgnoreCase("true") || t.equalsIgnoreCase("false")) return new NBTTagByte((byte) (t.equalsIgnoreCase("true") ? 1 : 0));
        return new NBTTagString(t);
    }
}
