/*
 * Serializable bean for one sub-forum: its ids, type, name and today's post count as strings, plus
 * a content text and an int image.
 */
package com.rentano.data;

import java.io.Serializable;

/** A sub-forum, with the icon and text the user picked for it. */
public class SubForum implements Serializable {
	private String fid;
	private String fup;
	private String type;
	private String name;
	/**
	 * todayPosts is a string like the ids, so any numeric use needs parsing by the caller.
	 */
	private String todayPosts;
	private String content;
	/**
	 * Unlike the string fields, image is an int, so a never-set image reads as 0 rather than null.
	 */
	private int image;
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getFup() { return fup; }
	public void setFup(String fup) { this.fup = fup; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTodayPosts() { return todayPosts; }
	public void setTodayPosts(String todayPosts) { this.todayPosts = todayPosts; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public int getImage() { return image; }
	public void setImage(int image) { this.image = image; }
}
