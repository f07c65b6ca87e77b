package com.solrerio.engine.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FSGLUtils {

    /**
     * Reads a UTF-8 text file packed in the APK (e.g. "res/raw/vertex.glsl") through the class
     * loader. A missing file is an error: a program can't be built without its shader.
     */
    public static String loadText(String path) {
        // The path is taken from the class loader's root, with no leading slash.
        try (InputStream in = FSGLUtils.class.getClassLoader().getResourceAsStream(path)) {
            if (in == null) {
                throw new IllegalStateException("Missing " + path);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read blocks until at least one byte is read or the stream ends, so the loop stops
            // only at -1.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Wrapped as unchecked so callers in initialize need no try block.
            throw new IllegalStateException("Unable to read " + path, e);
        }
    }
}
