package com.solrerio.engine;

import java.util.ArrayList;

/**
 * Represents a single object composed of one or more {@link Mesh}es.
 * 
 */
public class Object {
	/**
	 * Defaults to an empty name, so name lookups in Model never see null unless setName(null) is
	 * called.
	 */
	private String name = "";
	private ArrayList<Mesh> meshes = new ArrayList<Mesh>();

public Object() {
		
	}
	
	/**
	 * Instantiates a new object.
	 * @param name
	 */
	public Object(String name) {
		this.name = name;
	}
	
	public void addMesh(Mesh mesh) {
		meshes.add(mesh);
	}
	
	public Mesh getMesh(int index) {
		return meshes.get(index);
	}
	
	public ArrayList<Mesh> getMeshes() {
		// Live list; changes made by callers affect this object.
		return meshes;
	}
	
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	
}
