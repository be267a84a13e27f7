package com.ixnorex.Freejoin.packs;

import java.io.Serializable;

/**
 * A puzzle pack as listed in packs.xml. The id is its database row id.
 */
public class Pack implements Serializable {

	private int id;
	private String name;
	private String description;
	private String file;

	public Pack(String name, String description, String file) {
		this.name = name;
		this.description = description;
		this.file = file;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getFile() {
		return file;
	}
}
