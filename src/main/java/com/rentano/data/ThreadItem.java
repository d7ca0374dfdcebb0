/*
 * Serializable bean for one thread row in a list. It holds ids, subject, reply and view counts,
 * date and author, plus count, pageNum, favId, description, icon, attachment and digest. Any field
 * that is not set stays null. Every field is a string except image, which is an int.
 */
package com.rentano.data;

import java.io.Serializable;

/** A thread of a forum list, a user's threads or favourites, or a search. */
public class ThreadItem implements Serializable {
	private String fid;
	private String tid;
	private String subject;
	/**
	 * replies and views are strings; parse them before adding or comparing, since "10" sorts
	 * before "9" as text.
	 */
	private String replies;
	private String views;
	private String dateline;
	private String author;
	private String count;
	private String pageNum;
	/**
	 * favId is stored beside fid and tid as a separate string, so code working with favourites
	 * reads it from here rather than deriving it.
	 */
	private String favId;
	private String description;
	private String icon;
	private String attachment;
	private String digest;
	/**
	 * image is an int, so a row that never had it set reads 0 rather than null.
	 */
	private int image;
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getReplies() { return replies; }
	public void setReplies(String replies) { this.replies = replies; }
	public String getViews() { return views; }
	public void setViews(String views) { this.views = views; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public String getFavId() { return favId; }
	public void setFavId(String favId) { this.favId = favId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getAttachment() { return attachment; }
	public void setAttachment(String attachment) { this.attachment = attachment; }
	public String getDigest() { return digest; }
	public void setDigest(String digest) { this.digest = digest; }
	public int getImage() { return image; }
	public void setImage(int image) { this.image = image; }
}
