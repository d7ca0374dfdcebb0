/*
 * Bean of eight String fields with plain accessors. Every field stays null until set, and being
 * Serializable lets an entry travel whole in a Bundle.
 */
package com.rentano.data;

import java.io.Serializable;

/** A past welfare activity. */
public class ForumThreadInfo implements Serializable {
	private String fid;
	/**
	 * url and pic are kept as given; nothing here checks that they are well-formed.
	 */
	private String url;
	private String title;
	private String pic;
	/**
	 * replies is a count held as text, so parse it before any arithmetic.
	 */
	private String replies;
	private String author;
	private String dateline;
	private String tid;
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getReplies() { return replies; }
	public void setReplies(String replies) { this.replies = replies; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
}
