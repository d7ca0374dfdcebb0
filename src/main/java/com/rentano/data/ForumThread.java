/*
 * Bean for one list entry: fifteen String fields with plain accessors, Serializable so an entry
 * can be passed whole in a Bundle or Intent extra. Nothing is parsed or checked, and an unset
 * field stays null.
 */
package com.rentano.data;

import java.io.Serializable;

/** A thread of the home feed or the picture wall. */
public class ForumThread implements Serializable {
	/**
	 * pic is only a reference kept as text; fetching the picture is up to the caller, and null
	 * means no picture was set.
	 */
	private String pic;
	private String subject;
	private String summary;
	private String fid;
	private String tid;
	/**
	 * replies, views, threadCount and pageNum are counts held as text. A display can show them as
	 * they are, but sorting or summing them needs parsing, which fails on null.
	 */
	private String replies;
	private String dateline;
	private String forumName;
	private String threadCount;
	private String pageNum;
	private String views;
	private String author;
	private String authorId;
	/**
	 * memberRecommend and recommendAdd are Strings too, so any number in them must be parsed, and
	 * updating one means calling its setter with new text.
	 */
	private String memberRecommend;
	private String recommendAdd;
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getSubject() { return subject; }
	public void setSubject(String subject) { this.subject = subject; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
	public String getReplies() { return replies; }
	public void setReplies(String replies) { this.replies = replies; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getForumName() { return forumName; }
	public void setForumName(String forumName) { this.forumName = forumName; }
	public String getThreadCount() { return threadCount; }
	public void setThreadCount(String threadCount) { this.threadCount = threadCount; }
	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public String getViews() { return views; }
	public void setViews(String views) { this.views = views; }
	public String getAuthor() { return author; }
	public void setAuthor(String author) { this.author = author; }
	public String getAuthorId() { return authorId; }
	public void setAuthorId(String authorId) { this.authorId = authorId; }
	public String getMemberRecommend() { return memberRecommend; }
	public void setMemberRecommend(String memberRecommend) { this.memberRecommend = memberRecommend; }
	public String getRecommendAdd() { return recommendAdd; }
	public void setRecommendAdd(String recommendAdd) { this.recommendAdd = recommendAdd; }
}
