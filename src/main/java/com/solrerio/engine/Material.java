/*
 * Holds a name and up to four textures (diffuse, normal map, environment map, tangent) for a mesh.
 * Each texture setter deletes the texture it replaces before storing the new one, and
 * deleteTextures deletes every texture still held, so a texture placed here should not be used
 * elsewhere after it is replaced. The string overloads load a texture through the TextureLoader
 * singleton and then go through the matching setter, so the same replace-and-delete rule applies
 * to them.
 */
package com.solrerio.engine;

public class Material {
    private String name = "";

    private Texture diffuseTexture = null;

    private Texture normalMap = null;
    private Texture environmentMap = null;
    private Texture tangentTexture = null;

    public Material() {

    }

    public Material(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Deletes all textures
     */
    public void deleteTextures() {
        // Each field is set to null right after its delete, so a second call to this method skips
        // it instead of deleting it again. Null fields are skipped.
        if (this.diffuseTexture != null) {
            this.diffuseTexture.delete();
            this.diffuseTexture = null;
        }

        if (this.normalMap != null) {
            this.normalMap.delete();
            this.normalMap = null;
        }

        if (this.environmentMap != null) {
            this.environmentMap.delete();
            this.environmentMap = null;
        }

        if (this.tangentTexture != null) {
            this.tangentTexture.delete();
            this.tangentTexture = null;
        }
    }

    public Texture getDiffuseTexture() {
        return diffuseTexture;
    }

    public void setDiffuseTexture(Texture diffuseTexture) {
        // The old texture is deleted before the new one is stored. Passing null deletes the
        // current texture and leaves this slot empty.
        if(this.diffuseTexture != null) {
            this.diffuseTexture.delete();
        }
        this.diffuseTexture = diffuseTexture;
    }

    /**
     * The new texture is created first and then passed to the setter, which deletes the previous
     * diffuse texture. No tangent or normal-map loader from a file exists here.
     */
    public void setDiffuseTexture(String textureFile) {
        Texture texture = TextureLoader.getInstance().createTexture(textureFile);
        this.setDiffuseTexture(texture);
    }

    public Texture getNormalMap() {
        return normalMap;
    }

    public void setNormalMap(Texture normalMap) {
        if(this.normalMap != null) {
            this.normalMap.delete();
        }
        this.normalMap = normalMap;
    }

    public Texture getEnvironmentMap() {
        return environmentMap;
    }

    public void setEnvironmentMap(Texture environmentMap) {
        if(this.environmentMap != null) {
            this.environmentMap.delete();
        }
        this.environmentMap = environmentMap;
    }

    public void setEnvironmentMap(String textureFile) {
        Texture texture = TextureLoader.getInstance().createTexture(textureFile);
        setEnvironmentMap(texture);
    }

    public Texture getTangentTexture() {
        return tangentTexture;
    }

    public void setTangentTexture(Texture tangentTexture) {
        if(this.tangentTexture != null) {
            this.tangentTexture.delete();
        }
        this.tangentTexture = tangentTexture;
    }

}
