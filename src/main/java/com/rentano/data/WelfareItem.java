/*
 * Serializable bean for one welfare activity: its url, title, summary and picture, the start
 * window and dates, the apply count and flags, and the fid and tid it refers to. All fields are
 * strings with no parsing or checks, null until set.
 */
package com.rentano.data;

import java.io.Serializable;

/** A welfare activity. */
public class WelfareItem implements Serializable {
	private String url;
	private String title;
	private String summary;
	/**
	 * startTimeFrom and startTimeTo bound the window as two separate strings; nothing here checks
	 * that the first comes before the second.
	 */
	private String startTimeFrom;
	private String startTimeTo;
	/**
	 * applyNumber is a string count, so parse it before adding or comparing.
	 */
	private String applyNumber;
	private String className;
	private String pic;
	private String fid;
	/**
	 * startDate, expiration and endBaoming are raw strings in whatever format they were set with;
	 * comparing them as dates needs parsing.
	 */
	private String startDate;
	private String expiration;
	private String endBaoming;
	private String apply;
	private String tid;
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getStartTimeFrom() { return startTimeFrom; }
	public void setStartTimeFrom(String startTimeFrom) { this.startTimeFrom = startTimeFrom; }
	public String getStartTimeTo() { return startTimeTo; }
	public void setStartTimeTo(String startTimeTo) { this.startTimeTo = startTimeTo; }
	public String getApplyNumber() { return applyNumber; }
	public void setApplyNumber(String applyNumber) { this.applyNumber = applyNumber; }
	public String getClassName() { return className; }
	public void setClassName(String className) { this.className = className; }
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getFid() { return fid; }
	public void setFid(String fid) { this.fid = fid; }
	public String getStartDate() { return startDate; }
	public void setStartDate(String startDate) { this.startDate = startDate; }
	public String getExpiration() { return expiration; }
	public void setExpiration(String expiration) { this.expiration = expiration; }
	public String getEndBaoming() { return endBaoming; }
	public void setEndBaoming(String endBaoming) { this.endBaoming = endBaoming; }
	public String getApply() { return apply; }
	public void setApply(String apply) { this.apply = apply; }
	public String getTid() { return tid; }
	public void setTid(String tid) { this.tid = tid; }
}
