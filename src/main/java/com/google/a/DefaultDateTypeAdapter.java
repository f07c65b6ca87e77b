/*
 * Converts between Date values and JSON strings using a list of DateFormats built at construction.
 * Writing uses only the first, US-locale entry. Reading tries every entry in order, then the a_2.a
 * fallback, and finally rebuilds the value as the requested subtype. The list is shared mutable
 * state, so each use locks on it, because DateFormat instances are not thread-safe.
 */
package com.google.a;

import com.google.a.d.JsonReader;
import com.google.a.d.JsonToken;
import com.google.a.d.JsonWriter;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class DefaultDateTypeAdapter extends TypeAdapter {
    /**
     * Candidate formats in parse order; both constructors put the US-locale format at index 0, and
     * only that one is used for output.
     */
    private final List<DateFormat> b = new ArrayList<>();
    /**
     * Requested result type, checked by a(Class) to be exactly one of the three supported classes.
     */
    private final Class<? extends Date> a;

    public DefaultDateTypeAdapter(Class<? extends Date> type, int dateStyle, int timeStyle) {
        this.a = a(type);
        this.b.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle, Locale.US));
        // A default-locale format is added only when the default differs from US, so the list
        // never holds a second US entry.
        if (!Locale.getDefault().equals(Locale.US)) {
            this.b.add(DateFormat.getDateTimeInstance(dateStyle, timeStyle));
        }
        // A third format is appended only when a_2.b() returns true.
        if (com.google.a.e.a_2.b()) {
            this.b.add(com.google.a.b.i.a(dateStyle, timeStyle));
        }
    }

    DefaultDateTypeAdapter(Class<? extends Date> type, String datePattern) {
        this.a = a(type);
        this.b.add(new SimpleDateFormat(datePattern, Locale.US));
        if (!Locale.getDefault().equals(Locale.US)) {
            this.b.add(new SimpleDateFormat(datePattern));
        }
    }

    private static Class<? extends Date> a(Class<? extends Date> dateType) {
        // Uses identity comparison, so subclasses of these three types are rejected too.
        if (dateType != Date.class && dateType != java.sql.Date.class && dateType != Timestamp.class) {
            throw new IllegalArgumentException(
                    "Date type must be one of " + Date.class + ", " + Timestamp.class + ", or " + java.sql.Date.class + " but was " + dateType);
        }
        return dateType;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        Date date = (Date) value;
        if (date == null) {
            out.e();
            return;
        }
        synchronized (this.b) {
            out.b(this.b.get(0).format(date));
        }
    }

    @Override
    public final Object read(JsonReader in) throws IOException {
        // Only non-NULL tokens are parsed; otherwise k() is called on the reader and null is
        // returned.
        if (in.f() != JsonToken.NULL) {
            Date date = a(in.i());
            // The parsed value is rebuilt from its epoch milliseconds as the requested subtype;
            // the constructors reject other types, so the AssertionError cannot be reached.
            if (this.a == Date.class) {
                return date;
            }
            if (this.a == Timestamp.class) {
                return new Timestamp(date.getTime());
            }
            if (this.a == java.sql.Date.class) {
                return new java.sql.Date(date.getTime());
            }
            throw new AssertionError();
        }
        in.k();
        return null;
    }

    private Date a(String value) {
        synchronized (this.b) {
            // A failed parse is ignored and the next format is tried, so a string in either the US
            // or the default-locale form is accepted.
            for (DateFormat dateFormat : this.b) {
                try {
                    return dateFormat.parse(value);
                } catch (ParseException e) {
                }
            }
            try {
                // Last resort; its ParseException becomes a JsonSyntaxException carrying the raw
                // input.
                return com.google.a.b.a.a.a_2.a(value, new ParsePosition(0));
            } catch (ParseException e2) {
                throw new JsonSyntaxException(value, e2);
            }
        }
    }

    @Override
    public final String toString() {
        DateFormat defaultFormat = (DateFormat) this.b.get(0);
        if (defaultFormat instanceof SimpleDateFormat) {
            return "DefaultDateTypeAdapter(" + ((SimpleDateFormat) defaultFormat).toPattern() + ')';
        }
        return "DefaultDateTypeAdapter(" + defaultFormat.getClass().getSimpleName() + ')';
    }
}
