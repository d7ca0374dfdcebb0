/*
 * Bean for one reply: fifteen String fields and a list of CommentItem, each with a plain getter
 * and setter and no checks. It is Serializable, so serializing a reply also carries its whole
 * comment list.
 */
package com.rentano.data;

import java.io.Serializable;
import java.util.ArrayList;

/** One reply of a thread, with its comments. */
public class PostItem implements Serializable {
	private String tid;
	private String pid;
	private String authorId;
	private String author;
	private String authorFace;
	private String dateline;
	private String message;
	/**
	 * comment and commentNum sit beside commentList without being tied to it: setting the list
	 * does not update commentNum, so a caller that changes one must keep the others in step
	 * itself.
	 */
	private String comment;
	private String commentNum;
	/**
	 * getCommentList hands out this same list, so adding to it changes the reply; the list is null
	 * until setCommentList runs.
	 */
	private ArrayList<CommentItem> commentList;
	/**
	 * floor, position and pageIndex are numbers held as text. Ordering replies by them needs
	 * parsing, since "10" sorts before "9" as text.
	 */
	private String floor;
	private String position;
	private String status;
	private String subject;
	/**
	 * extra and status are free Strings; this class gives them no fixed set of values.
	 */
	private String extra;
	private String pageIndex;
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	public String getAuthorId() { return authorId; }
	public void setAuthorId(String authorId) { this.authorId = authorId; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getAuthorFace() { return authorFace; }
	public void setAuthorFace(String authorFace) { this.authorFace = authorFace; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getComment() { return comment; }
	public void setComment(String comment) { this.comment = comment; }
	public String getCommentNum() { return commentNum; }
	public void setCommentNum(String commentNum) { this.commentNum = commentNum; }
	public ArrayList<CommentItem> getCommentList() { return commentList; }
	public void setCommentList(ArrayList<CommentItem> commentList) { this.commentList = commentList; }
	public String getFloor() { return floor; }
	public void setFloor(String floor) { this.floor = floor; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getExtra() { return extra; }
	public void setExtra(String extra) { this.extra = extra; }
	public String getPageIndex() { return pageIndex; }
	public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }
}
