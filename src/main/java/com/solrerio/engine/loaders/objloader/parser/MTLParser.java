package com.solrerio.engine.loaders.objloader.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads the materials of an .mtl file: "newmtl name" starts one and "map_Kd file" gives its
 * diffuse texture (the last word, after any options). Other lines are skipped.
 */
public class MTLParser {

    public MTLLibrary parse(InputStream in) throws IOException {
        MTLLibrary library = new MTLLibrary();
        MTLMaterial material = null;
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        String line;
        while ((line = reader.readLine()) != null) {
            // Trimming keeps indented keywords in parts[0]. A blank line splits to one empty part,
            // which matches neither branch.
            String[] parts = line.trim().split("\\s+");
            if (parts[0].equals("newmtl") && parts.length > 1) {
                material = new MTLMaterial(parts[1]);
                // A repeated newmtl name adds a second entry; nothing merges duplicates.
                library.getMaterials().add(material);
            } else if (parts[0].equals("map_Kd") && parts.length > 1) {
                // A map_Kd with no material open fails the parse rather than being dropped.
                if (material == null) {
                    throw new IOException("map_Kd before newmtl: " + line);
                }
                // A later map_Kd for the same material overwrites the earlier one.
                material.diffuseTexture = parts[parts.length - 1];
            }
        }
        return library;
    }
}
