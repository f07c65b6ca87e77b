/*
 * Holds the materials MTLParser reads from one .mtl file, in the order their newmtl lines appear;
 * the returned list is the one the parser appends to.
 */
package com.solrerio.engine.loaders.objloader.parser;

import java.util.ArrayList;
import java.util.List;

public class MTLLibrary {
    private final List<MTLMaterial> materials = new ArrayList<>();

    public List<MTLMaterial> getMaterials() {
        return materials;
    }
}
