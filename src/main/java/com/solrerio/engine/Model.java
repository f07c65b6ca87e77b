package com.solrerio.engine;

import java.util.ArrayList;

/*
 * A named collection of triangular meshes that compose a 3D object. You may apply
 * transformations to the entire collection of meshes by affecting this model's position, scale,
 * and rotation.
 */
public class Model {

	private static final String TAG = "Model";
	
	private float px = 0.0f; // Position
	private float py = 0.0f;
	private float pz = 0.0f;
	private float rx = 0.0f; // Rotation
	private float ry = 0.0f;
	private float rz = 0.0f;
	private float sx = 1.0f; // Scale
	private float sy = 1.0f;
	private float sz = 1.0f;
		
	private boolean isSet = false; // If model has been loaded yet
	
	private ArrayList<Object> objects;
	private ArrayList<Material> materials;
	
	/**
	 * Constructs a simple model with a single object, which itself is a single Material mapped to four vertices
	 * of a quad. Binds up the proper normal and environment maps to make the quad a matcap mesh.
	 * 
	 * @param diffuse The material's diffuse texture map, or color map (albedo map).
	 * @param normalmap
	 * @param environmentmap
	 * @return
	 */
	public static Model createModelForMatcap(Texture diffuse, Texture normalmap, Texture environmentmap) {
		// Assumes the unit quad model has at least one object with one mesh; an empty model makes
		// getObject(0) throw. The maps are set on that mesh's material, so any other holder of
		// that material sees them too.
		Model model = ModelLoader.createUnitQuadModel(diffuse);
		model.getObject(0).getMesh(0).getMaterial().setNormalMap(normalmap);
		model.getObject(0).getMesh(0).getMaterial().setEnvironmentMap(environmentmap);
		return model;
	}
	
	/**
	 * Constructs a simple model with a single object, which itself is a single Material mapped to four vertices
	 * of a quad. Binds up the proper normal and environment maps to make the quad a matcap mesh.
	 * 
	 * @param diffuse The material's diffuse texture map, or color map (albedo map).
	 * @param normalmapFileName
	 * @param environmentmapFileName
	 * @return
	 */
	public static Model createModelForMatcap(Texture diffuse, String normalmapFileName, String environmentmapFileName) {
		// Both file names are turned into new textures on every call, so repeated calls create
		// repeated textures for the same files.
		return createModelForMatcap(diffuse, TextureLoader.getInstance().createTexture(normalmapFileName), TextureLoader.getInstance().createTexture(environmentmapFileName));
	}
	
	/**
	 * Constructs a simple model with a single object, which itself is a single Material mapped to four vertices
	 * of a quad. Binds up the proper normal and environment maps to make the quad a matcap mesh.
	 * 
	 * @param diffuseFileName
	 * @param normalmapFileName
	 * @param environmentmap
	 * @return
	 */
	public static Model createModelForMatcap(String diffuseFileName, String normalmapFileName, Texture environmentmap) {
		return createModelForMatcap(TextureLoader.getInstance().createTexture(diffuseFileName), TextureLoader.getInstance().createTexture(normalmapFileName), environmentmap);
	}
	
	/**
	 * Constructs a simple model with a single object, which itself is a single Material mapped to four vertices
	 * of a quad. Binds up the proper normal and environment maps to make the quad a matcap mesh.
	 * 
	 * @param diffuseFileName
	 * @param normalmapFileName
	 * @param environmentmapFileName
	 * @return
	 */
	public static Model createModelForMatcap(String diffuseFileName, String normalmapFileName, String environmentmapFileName) {
		return createModelForMatcap(
				TextureLoader.getInstance().createTexture(diffuseFileName), 
				TextureLoader.getInstance().createTexture(normalmapFileName), 
				TextureLoader.getInstance().createTexture(environmentmapFileName));
	}
	
	/**
	 * Deletes all of the given model's {@link Texture}s and clears its materials. Does nothing if the model is null.
	 * 
	 * @param model
	 */
	public static void deleteMaterials(Model model) {
		// Null-tolerant wrapper, so callers can release a model that may never have been loaded.
		if(model != null) 
			model.deleteMaterials();
	}
	
	/**
	 * Initializes a new empty model, intended to be loaded into something by a call to {@link ModelLoader}.
	 */
	public Model() {
		objects = new ArrayList<Object>();
		materials = new ArrayList<Material>();
	}
	
	/**
	 * Adds a {@link Material} to this object
	 * 
	 * @param material
	 */
	public void addMaterial(Material material) {
		materials.add(material);
	}
	
	/**
	 * Adds an {@link Object} to this object
	 * 
	 * @param object
	 */
	public void addObject(Object object) {
		objects.add(object);
	}
	
	/**
	 * Deletes the textures of all materials and clears the list of materials
	 */
	public void deleteMaterials() {
		Material mtl;
		// Null entries in the list are skipped; the list is cleared afterwards whether or not any
		// textures were deleted.
		for(int i = 0; i < materials.size(); i++) {
			mtl = materials.get(i);
			if(mtl != null) mtl.deleteTextures();		
		}
		materials.clear();
	}
	
	/**
	 * Returns the {@link Material} with the given name, if present, otherwise returns a null pointer
	 * @param name
	 * @return
	 */ 
	public Material getMaterial(String name) {
		Material material = null;
		// Matching ignores case and does not stop at the first hit, so with duplicate names the
		// last match wins. A material with a null name would throw here.
		for(int i = 0; i < materials.size(); i++)
			if(materials.get(i).getName().equalsIgnoreCase(name))
				material = materials.get(i);
		return material;
	}
	
	/**
	 * Gets the materials.
	 * @return
	 */
	public ArrayList<Material> getMaterials() {
		// Returns the live list, so changes made by the caller change this model.
		return materials;
	}
	
	/**
	 * Get the object at the given index of the model.
	 * 
	 * @param index
	 * @return
	 */
	public Object getObject(int index) {
		// Throws IndexOutOfBoundsException for an index outside 0 to size minus one.
		return objects.get(index);
	}
	
	/**
	 * Get the named object from the model.
	 * 
	 * @param name
	 * @return
	 */
	public Object getObject(String name) {
		Object object = null;
		// Case-insensitive scan that keeps the last match, as getMaterial does; null when nothing
		// matches.
		for(int i = 0; i < objects.size(); i++)
			if(objects.get(i).getName().equalsIgnoreCase(name))
				object = objects.get(i);
		return object;	
	}
	
	/**
	 * Get all the objects in the model
	 * 
	 * @return
	 */
	public ArrayList<Object> getObjects() {
		// Live list, not a copy.
		return objects;
	}
	
	/**
	 * Get x position
	 * 
	 * @return
	 */
	public float getPositionX() {
		return px;
	}

	/**
	 * Get y position
	 * 
	 * @return
	 */
	public float getPositionY() {
		return py;
	}

	/**
	 * Get z position
	 * 
	 * @return
	 */
	public float getPositionZ() {
		return pz;
	}
	
	/**
	 * Get x rotation
	 * 
	 * @return
	 */
	public float getRotationX() {
		return rx;
	}

	/**
	 * Get y rotation
	 * 
	 * @return
	 */
	public float getRotationY() {
		return ry;
	}

	/**
	 * Get z rotation
	 * 
	 * @return
	 */
	public float getRotationZ() {
		return rz;
	}
	
	/**
	 * Get x scale
	 * 
	 * @return
	 */
	public float getScaleX() {
		return sx;
	}

	/**
	 * Get y scale
	 * 
	 * @return
	 */
	public float getScaleY() {
		return sy;
	}

	/**
	 * Get z scale
	 * 
	 * @return
	 */
	public float getScaleZ() {
		return sz;
	}
	
	/**
	 * Is the model's point data set?
	 * @return
	 */
	public boolean isSet() {
		return isSet;
	}
	
	/**
	 * Sets {@link #isSet()} false, and deletes all textures.
	 */
	public void reset() {
		// Textures are deleted before the flag is cleared; the objects list is left as it is.
		deleteMaterials();
		isSet = false;
	}
	
	/**
	 * Sets whether the model points are set or not
	 * @param isSet
	 */
	public void setIsSet(boolean isSet) {
		this.isSet = isSet;
	}
	
	/**
	 * Set position
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setPosition(float x, float y, float z) {
		px = x;
		py = y;
		pz = z;
	}
	
	/**
	 * Set x position
	 * 
	 * @param x
	 */
	public void setPositionX(float x) {
		px = x;
	}

	/**
	 * Set y position
	 * 
	 * @param y
	 */
	public void setPositionY(float y) {
		py = y;
	}

	/**
	 * Set z position
	 * 
	 * @param z
	 */
	public void setPositionZ(float z) {
		pz = z;
	}

	/**
	 * Set rotation
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setRotation(float x, float y, float z) {
		rx = x;
		ry = y;
		rz = z;
	}

	/**
	 * Set x rotation
	 * 
	 * @param x
	 */
	public void setRotationX(float x) {
		rx = x;
	}

	/**
	 * Set y rotation
	 * 
	 * @param y
	 */
	public void setRotationY(float y) {
		ry = y;
	}

	/**
	 * Set z rotation
	 * 
	 * @param z
	 */
	public void setRotationZ(float z) {
		rz = z;
	}

	/**
	 * Set scale
	 * 
	 * @param x
	 * @param y
	 * @param z
	 */
	public void setScale(float x, float y, float z) {
		sx = x;
		sy = y;
		sz = z;
	}

	/**
	 * Set x scale
	 * 
	 * @param x
	 */
	public void setScaleX(float x) {
		sx = x;
	}

	/**
	 * Set y scale
	 * 
	 * @param y
	 */
	public void setScaleY(float y) {
		sy = y;
	}

	/**
	 * Set z scale
	 * 
	 * @param z
	 */
	public void setScaleZ(float z) {
		sz = z;
	}
	
	
	
}
