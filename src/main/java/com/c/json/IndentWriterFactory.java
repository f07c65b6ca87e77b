/*
 * Builds JSON writers that add line breaks and indentation around the punctuation the base
 * JsonWriter emits. Opening a container raises a depth counter and closing lowers it, and each
 * break is followed by the indent chars repeated depth times. A null indent turns breaks off,
 * leaving a single space after commas and separators.
 */
package com.c.json;

import java.io.IOException;
import java.io.Writer;

public final class IndentWriterFactory extends JsonWriterFactory {
    private final char[] indent;

    static final class IndentingJsonWriter extends JsonWriter {
        private int depth;
        private final char[] indent;

        private IndentingJsonWriter(Writer out, char[] indent) {
            super(out);
            this.indent = indent;
        }

        /**
         * Writes nothing and returns false when no indent is set, so callers can fall back to a
         * space.
         */
        private boolean newlineAndIndent() throws IOException {
            if (this.indent == null) {
                return false;
            }
            this.out.write(10);
            for (int index = 0; index < this.depth; index++) {
                this.out.write(this.indent);
            }
            return true;
        }

        @Override
        protected final void beginObject() throws IOException {
            this.depth++;
            super.beginObject();
            newlineAndIndent();
        }

        @Override
        protected final void endObject() throws IOException {
            // Depth drops before the break so the closing brace lines up with its parent; with a
            // two-space indent, an object holding a: 1 prints as {, then "a": 1 indented by two
            // spaces, then } at column 0.
            this.depth--;
            newlineAndIndent();
            super.endObject();
        }

        @Override
        protected final void writeColon() throws IOException {
            super.writeColon();
            this.out.write(32);
        }

        @Override
        protected final void writeSeparator() throws IOException {
            super.writeSeparator();
            if (!newlineAndIndent()) {
                this.out.write(32);
            }
        }

        @Override
        protected final void beginArray() throws IOException {
            this.depth++;
            super.beginArray();
            newlineAndIndent();
        }

        @Override
        protected final void endArray() throws IOException {
            this.depth--;
            newlineAndIndent();
            super.endArray();
        }

        @Override
        protected final void writeComma() throws IOException {
            super.writeComma();
            if (!newlineAndIndent()) {
                this.out.write(32);
            }
        }
    }

    IndentWriterFactory(char[] indent) {
        this.indent = indent;
    }

    @Override
    protected final JsonWriter createWriter(Writer out) {
        return new IndentingJsonWriter(out, this.indent);
    }
}
