/*
 * Carries one chat row as eighteen String fields, each with a getter and setter. The same shape
 * serves single messages and whole conversations, so a screen fills only the fields it needs, and
 * any field not set stays null.
 */
package com.rentano.data;

import java.io.Serializable;

/** A private message or a conversation. */
public class ChatMessage implements Serializable {
	private String uid;
	private String plid;
	/**
	 * Stored as a String, so any check on it compares text, and null means it was never set.
	 */
	private String isNew;
	private String pmNum;
	/**
	 * Both time fields, lastDateline and dateline, are Strings, so ordering or formatting them
	 * needs parsing first.
	 */
	private String lastDateline;
	private String toUid;
	private String toUsername;
	private String message;
	private String pmId;
	private String dateRange;
	/**
	 * count, pageNum and page are Strings too. Paging arithmetic needs Integer.parseInt, which
	 * throws NumberFormatException on null or non-digit text.
	 */
	private String count;
	private String pageNum;
	private String dateline;
	private String msgFrom;
	private String msgFromId;
	private String page;
	/**
	 * type is free text; nothing in this class limits its values.
	 */
	private String type;
	/**
	 * avatarUrl is only stored; loading the image is left to the caller.
	 */
	private String avatarUrl;
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getPlid() { return plid; }
	public void setPlid(String plid) { this.plid = plid; }
	public String getIsNew() { return isNew; }
	public void setIsNew(String isNew) { this.isNew = isNew; }
	public String getPmNum() { return pmNum; }
	public void setPmNum(String pmNum) { this.pmNum = pmNum; }
	public String getLastDateline() { return lastDateline; }
	public void setLastDateline(String lastDateline) { this.lastDateline = lastDateline; }
	public String getToUid() { return toUid; }
	public void setToUid(String toUid) { this.toUid = toUid; }
	public String getToUsername() { return toUsername; }
	public void setToUsername(String toUsername) { this.toUsername = toUsername; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getPmId() { return pmId; }
	public void setPmId(String pmId) { this.pmId = pmId; }
	public String getDateRange() { return dateRange; }
	public void setDateRange(String dateRange) { this.dateRange = dateRange; }
	public String getCount() { return count; }
	public void setCount(String count) { this.count = count; }
	public String getPageNum() { return pageNum; }
	public void setPageNum(String pageNum) { this.pageNum = pageNum; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public String getMsgFrom() { return msgFrom; }
	public void setMsgFrom(String msgFrom) { this.msgFrom = msgFrom; }
	public String getMsgFromId() { return msgFromId; }
	public void setMsgFromId(String msgFromId) { this.msgFromId = msgFromId; }
	public String getPage() { return page; }
	public void setPage(String page) { this.page = page; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
}
