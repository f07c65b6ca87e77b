/*
 * Buffers characters in a fixed 128-char array and hands them to a wrapped Writer in blocks, so
 * many small writes become few calls on the target. A chunk larger than the whole buffer skips it
 * after a flush. Buffered chars reach the target only through flush, and close neither flushes nor
 * closes the target.
 */
package com.c.json;

import java.io.IOException;
import java.io.Writer;

final class BufferedCharWriter extends Writer {
    private final char[] buffer;
    private int count = 0;
    private final Writer out;

    BufferedCharWriter(Writer out) {
        this.out = out;
        this.buffer = new char[128];
    }

    @Override
    public final void write(int ch) throws IOException {
        // Flushes only once count has reached 128, so the store below always has room.
        if (this.count > this.buffer.length - 1) {
            flush();
        }
        char[] buf = this.buffer;
        int index = this.count;
        this.count = index + 1;
        buf[index] = (char) ch;
    }

    @Override
    public final void write(String text, int offset, int len) throws IOException {
        // Flushes when the chunk would not fit after count; e.g. count 100 and len 40 flushes,
        // then the 40 chars land at index 0.
        if (this.count > this.buffer.length - len) {
            flush();
            if (len > this.buffer.length) {
                this.out.write(text, offset, len);
                return;
            }
        }
        text.getChars(offset, offset + len, this.buffer, this.count);
        this.count += len;
    }

    @Override
    public final void write(char[] cbuf, int offset, int len) throws IOException {
        if (this.count > this.buffer.length - len) {
            flush();
            if (len > this.buffer.length) {
                this.out.write(cbuf, offset, len);
                return;
            }
        }
        System.arraycopy(cbuf, offset, this.buffer, this.count, len);
        this.count += len;
    }

    @Override
    public final void flush() throws IOException {
        this.out.write(this.buffer, 0, this.count);
        this.count = 0;
    }

    @Override
    public final void close() throws IOException {
    }
}
