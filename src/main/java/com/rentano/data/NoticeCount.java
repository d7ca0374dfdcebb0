/*
 * Three counts kept as Strings, and each is null until set. A badge can show them directly, but
 * totals need parsing, which throws on null.
 */
package com.rentano.data;

import java.io.Serializable;

/** Counts of new private messages, replies and @-mentions. */
public class NoticeCount implements Serializable {
	private String newPm;
	private String post;
	private String at;
	public String getNewPm() { return newPm; }
	public void setNewPm(String newPm) { this.newPm = newPm; }
	public String getPost() { return post; }
	public void setPost(String post) { this.post = post; }
	public String getAt() { return at; }
	public void setAt(String at) { this.at = at; }
}
