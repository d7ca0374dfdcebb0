/*
 * Bean for a section: four String fields plus the list of its sub-forums.
 */
package com.rentano.data;

import java.io.Serializable;
import java.util.ArrayList;

/** A forum section with its sub-forums. */
public class ForumGroup implements Serializable {
	private String fid;
	private String fup;
	private String type;
	private String name;
	/**
	 * getSubForums returns this same list, not a copy, so edits through it change the group.
	 * Serializing the group also serializes every element of the list.
	 */
	private ArrayList<SubForum> subForums;
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getFup() { return fup; }
	public void setFup(String fup) { this.fup = fup; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public ArrayList<SubForum> getSubForums() { return subForums; }
	public void setSubForums(ArrayList<SubForum> subForums) { this.subForums = subForums; }
}
