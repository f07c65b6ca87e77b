/*
 * Supplies JsonWriter instances: compact emits no whitespace, while pretty indents with two spaces
 * per nesting level through IndentWriterFactory.
 */
package com.c.json;

import java.io.Writer;
import java.util.Arrays;

public abstract class JsonWriterFactory {
    public static JsonWriterFactory compact = new JsonWriterFactory() {
        @Override
        final JsonWriter createWriter(Writer out) {
            return new JsonWriter(out);
        }
    };
    public static JsonWriterFactory pretty;

    static {
        char[] indent = new char[2];
        Arrays.fill(indent, ' ');
        pretty = new IndentWriterFactory(indent);
    }

    abstract JsonWriter createWriter(Writer writer);
}
