/*
 * Bean of ten String fields plus one public int, selected, which has no accessor and is read and
 * written directly. All fields except selected stay null until set.
 */
package com.rentano.data;

import java.io.Serializable;

/** A friend of the user. */
public class FriendItem implements Serializable {
	private String uid;
	private String fuid;
	private String fusername;
	private String gid;
	/**
	 * num, maxFriendNum and singleNum are numbers kept as text. Compare them only after parsing,
	 * since in text order "10" comes before "9".
	 */
	private String num;
	private String dateline;
	private String note;
	private String avatar;
	private String maxFriendNum;
	private String singleNum;
	/**
	 * selected starts at 0 and is not transient, so its current value is serialized along with the
	 * String fields.
	 */
	public int selected;
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getFuid() { return fuid; }
	public void setFuid(String fuid) { this.fuid = fuid; }
	public String getFusername() { return fusername; }
	public void setFusername(String fusername) { this.fusername = fusername; }
	public String getGid() { return gid; }
	public void setGid(String gid) { this.gid = gid; }
	public String getNum() { return num; }
	public void setNum(String num) { this.num = num; }
	public String getDateline() { return dateline; }
	public void setDateline(String dateline) { this.dateline = dateline; }
	public void setNote(String note) { this.note = note; }
	public String getAvatar() { return avatar; }
	public void setAvatar(String avatar) { this.avatar = avatar; }
	public String getMaxFriendNum() { return maxFriendNum; }
	public void setMaxFriendNum(String maxFriendNum) { this.maxFriendNum = maxFriendNum; }
	public String getSingleNum() { return singleNum; }
	public void setSingleNum(String singleNum) { this.singleNum = singleNum; }
}
