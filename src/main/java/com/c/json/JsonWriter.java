/*
 * Writes JSON tokens to a Writer: punctuation as single ASCII chars, and names and strings in
 * double quotes with escaping. Escaping scans each string once and copies runs of plain characters
 * in one write between escapes. The punctuation methods can be overridden so subclasses add layout
 * around them, while the string and raw-text methods are final.
 */
package com.c.json;

import java.io.IOException;
import java.io.Writer;

class JsonWriter {
    private static final char[] escapedQuote = {'\\', '"'};
    private static final char[] escapedBackslash = {'\\', '\\'};
    private static final char[] escapedNewline = {'\\', 'n'};
    private static final char[] escapedCarriageReturn = {'\\', 'r'};
    private static final char[] escapedTab = {'\\', 't'};
    private static final char[] escapedLineSeparator = {'\\', 'u', '2', '0', '2', '8'};
    private static final char[] escapedParagraphSeparator = {'\\', 'u', '2', '0', '2', '9'};
    private static final char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    protected final Writer out;

    private static char[] escapeOf(char ch) {
        if (ch > '\\') {
            if (ch >= '\u2028' && ch <= '\u2029') {
                return ch == '\u2028' ? escapedLineSeparator : escapedParagraphSeparator;
            }
        } else if (ch == '\\') {
            return escapedBackslash;
        } else if (ch > '\"') {
            return null;
        } else {
            if (ch == '\"') {
                return escapedQuote;
            }
            if (ch > '\u001f') {
                return null;
            }
            if (ch == '\n') {
                return escapedNewline;
            }
            if (ch == '\r') {
                return escapedCarriageReturn;
            }
            if (ch == '\t') {
                return escapedTab;
            }
            return new char[]{'\\', 'u', '0', '0', hexDigits[(ch >> 4) & 15], hexDigits[ch & 15]};
        }
        return null;
    }

    JsonWriter(Writer out) {
        this.out = out;
    }

    protected final void writeName(String name) throws IOException {
        this.out.write(34);
        writeEscaped(name);
        this.out.write(34);
    }

    protected final void writeString(String text) throws IOException {
        this.out.write(34);
        writeEscaped(text);
        this.out.write(34);
    }

    /**
     * Writes text with no quoting or escaping, so it must already be valid JSON.
     */
    protected final void writeText(String text) throws IOException {
        this.out.write(text);
    }

    protected final void writeRaw(String text) throws IOException {
        this.out.write(text);
    }

    protected void beginObject() throws IOException {
        this.out.write(123);
    }

    protected void endObject() throws IOException {
        this.out.write(125);
    }

    protected void writeColon() throws IOException {
        this.out.write(58);
    }

    protected void writeComma() throws IOException {
        this.out.write(44);
    }

    protected void beginArray() throws IOException {
        this.out.write(91);
    }

    protected void endArray() throws IOException {
        this.out.write(93);
    }

    protected void writeSeparator() throws IOException {
        this.out.write(44);
    }

    /**
     * Example: for a"b the quote at index 1 writes "a", then \", and moves start to 2; the final
     * write outputs "b". A string with no escapes goes out in one write.
     */
    private void writeEscaped(String text) throws IOException {
        int length = text.length();
        int start = 0;
        for (int index = 0; index < length; index++) {
            char[] escaped = escapeOf(text.charAt(index));
            if (escaped != null) {
                this.out.write(text, start, index - start);
                this.out.write(escaped);
                start = index + 1;
            }
        }
        this.out.write(text, start, length - start);
    }
}
