/*
 * One bean covers every notice kind, so its fifteen String fields form a union: a given notice
 * fills some of them and leaves the rest null. The class does not check which fields go with which
 * kind.
 */
package com.rentano.data;

import java.io.Serializable;

/** A notice: a reply to me, an @-mention or a system notice. */
public class ForumPostItem implements Serializable {
	private String id;
	private String author;
	private String authorId;
	private String dateline;
	/**
	 * note and message are both free text; neither is trimmed or checked here.
	 */
	private String note;
	private String type;
	/**
	 * isNew and invisible are Strings, not booleans, so any yes/no test on them is a text
	 * comparison, and null counts as unset.
	 */
	private String isNew;
	private String tid;
	private String subject;
	private String message;
	/**
	 * position, count, pageNum and invisibleNum are numeric text. Parse them before arithmetic,
	 * since Integer.parseInt throws on null or non-digits.
	 */
	private String position;
	private String count;
	private String pageNum;
	private String invisibleNum;
	private String invisible;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getAuthorId() { return authorId; }
	public void setAuthorId(String authorId) { this.authorId = authorId; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getNote() { return note; }
	public void setNote(String note) { this.note = note; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getIsNew() { return isNew; }
	public void setIsNew(String isNew) { this.isNew = isNew; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public String getInvisibleNum() { return invisibleNum; }
	public void setInvisibleNum(String invisibleNum) { this.invisibleNum = invisibleNum; }
	public String getInvisible() { return invisible; }
	public void setInvisible(String invisible) { this.invisible = invisible; }
}
