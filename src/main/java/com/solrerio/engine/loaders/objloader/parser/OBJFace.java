/*
 * One face: its corner references, in the order the f line lists them, appended by OBJParser.
 */
package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

public class OBJFace {
    private final List<OBJDataReference> references = new ArrayList<>();

    public List<OBJDataReference> getReferences() {
        return references;
    }
}
