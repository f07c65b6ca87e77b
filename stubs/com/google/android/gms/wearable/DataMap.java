// Stand-in for Play services' DataMap (play-services-wearable): a map of typed values that the Wear
// data layer carries between devices. It holds its values and serialises them to bytes and back
// (its own format: an entry count, then per entry a type tag, the key and the value).
package com.google.android.gms.wearable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataMap {
    private static final byte STRING = 'S';
    private static final byte BOOLEAN = 'Z';
    private static final byte INT = 'I';

    private final Map<String, Object> values = new LinkedHashMap<>();

    public DataMap() {
    }

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    /** The value under key if it is a String, else null. */
    public String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            out.writeInt(values.size());
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                Object value = entry.getValue();
                out.writeByte(value instanceof String ? STRING : value instanceof Boolean ? BOOLEAN : INT);
                out.writeUTF(entry.getKey());
                if (value instanceof String) {
                    // writeUTF is limited to 64 KB; a style's JSON may be longer.
                    byte[] utf8 = ((String) value).getBytes("UTF-8");
                    out.writeInt(utf8.length);
                    out.write(utf8);
                } else if (value instanceof Boolean) {
                    out.writeBoolean((Boolean) value);
                } else {
                    out.writeInt((Integer) value);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    public static DataMap fromByteArray(byte[] bytes) {
        DataMap map = new DataMap();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            for (int count = in.readInt(); count > 0; count--) {
                byte type = in.readByte();
                String key = in.readUTF();
                if (type == STRING) {
                    byte[] utf8 = new byte[in.readInt()];
                    in.readFully(utf8);
                    map.values.put(key, new String(utf8, "UTF-8"));
                } else if (type == BOOLEAN) {
                    map.values.put(key, in.readBoolean());
                } else if (type == INT) {
                    map.values.put(key, in.readInt());
                } else {
                    throw new IllegalArgumentException("Unable to convert data: unknown type " + type);
                }
            }
        } catch (IOException e) {
            throw new IllegalArgumentException("Unable to convert data", e);
        }
        return map;
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
