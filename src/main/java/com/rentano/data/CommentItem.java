/*
 * Bean for one comment: ten String fields, each with a plain getter and setter, and any unset
 * field is null. It is Serializable, so PostItem can keep a list of these inside its own
 * serialized form.
 */
package com.rentano.data;

import java.io.Serializable;

/** One comment on a reply. */
public class CommentItem implements Serializable {
	private String author;
	private String authorId;
	/**
	 * The text is kept as given; no escaping or trimming happens here.
	 */
	private String comment;
	private String dateline;
	/**
	 * count, pageNum and position are numbers kept as text. Parse them before arithmetic, and
	 * expect NumberFormatException on null or bad input.
	 */
	private String count;
	private String pageNum;
	private String position;
	private String tid;
	private String fid;
	private String targetId;
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getAuthorId() { return authorId; }
	public void setAuthorId(String authorId) { this.authorId = authorId; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getTargetId() { return targetId; }
	public void setTargetId(String targetId) { this.targetId = targetId; }
}
