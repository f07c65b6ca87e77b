package com.c.json;

public final class JsonLocationException extends RuntimeException {
    private final int column;
    private final int line;
    private final int offset;

    /**
     * The message gets " at line:column" appended. The offset is stored but does not appear in the
     * message.
     */
    JsonLocationException(String message, int offset, int line, int column) {
        super(message + " at " + line + ":" + column);
        this.offset = offset;
        this.line = line;
        this.column = column;
    }
}
