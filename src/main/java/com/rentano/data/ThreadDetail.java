/*
 * Serializable bean for one page of a thread. It carries the answer's status code and message,
 * then the thread's first post (author, subject, date, views, body and author face), then a list
 * of PostItem replies for that page. Paging values such as page, replyNum and pageNum are strings,
 * so any arithmetic on them needs parsing first.
 */
package com.rentano.data;

import java.io.Serializable;
import java.util.ArrayList;

/** A page of a thread: the first post and a page of replies. */
public class ThreadDetail implements Serializable {
	/**
	 * The status code and message sit in the same object as the thread data, so one object carries
	 * both the status and the page.
	 */
	private String retcode;
	private String message;
	private String forumName;
	/**
	 * page and pageNum are strings, and comparing them as strings puts "10" before "9"; parse them
	 * before comparing.
	 */
	private String page;
	private String replyNum;
	private String pageNum;
	private String tid;
	private String fid;
	private String authorId;
	private String author;
	private String subject;
	private String recommendAdd;
	private String dateline;
	private String views;
	/**
	 * postMessage is the first post's body as one string, with no conversion here.
	 */
	private String postMessage;
	private String authorFace;
	/**
	 * The setter stores the very list it is given and the getter returns that same list, so
	 * changes made through either are seen by both; it stays null until set.
	 */
	private ArrayList<PostItem> replyList;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getForumName() { return forumName; }
	public void setForumName(String forumName) { this.forumName = forumName; }
	public String getPage() { return page; }
	public void setPage(String page) { this.page = page; }
	public String getReplyNum() { return replyNum; }
	public void setReplyNum(String replyNum) { this.replyNum = replyNum; }
	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getAuthorId() { return authorId; }
	public void setAuthorId(String authorId) { this.authorId = authorId; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getRecommendAdd() { return recommendAdd; }
	public void setRecommendAdd(String recommendAdd) { this.recommendAdd = recommendAdd; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getViews() { return views; }
	public void setViews(String views) { this.views = views; }
	public String getPostMessage() { return postMessage; }
	public void setPostMessage(String postMessage) { this.postMessage = postMessage; }
	public String getAuthorFace() { return authorFace; }
	public void setAuthorFace(String authorFace) { this.authorFace = authorFace; }
	public ArrayList<PostItem> getReplyList() { return replyList; }
	public void setReplyList(ArrayList<PostItem> replyList) { this.replyList = replyList; }
}
