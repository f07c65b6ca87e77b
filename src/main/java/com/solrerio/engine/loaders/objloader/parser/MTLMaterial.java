/*
 * One named material from an .mtl file; MTLParser sets the package-private diffuseTexture field
 * directly when it meets a map_Kd line after this material's newmtl.
 */
package com.solrerio.engine.loaders.objloader.parser;

public class MTLMaterial {
    private final String name;
    String diffuseTexture;

    public MTLMaterial(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The map_Kd file name, or null.
     */
    public String getDiffuseTexture() {
        return diffuseTexture;
    }
}
