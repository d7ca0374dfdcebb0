/*
 * Serializable bean for a user's push switches together with the answer's status code and message.
 * Every value, the switches included, is kept as a raw string; nothing here parses or checks it,
 * and a field left unset stays null.
 */
package com.rentano.data;

import java.io.Serializable;

/** Push switch states of a user ("1" = switched off). */
public class PushSettings implements Serializable {
	private String retcode;
	private String message;
	private String uid;
	/**
	 * The pm, at, post and all switches are string flags that are never converted here, so code
	 * testing them must compare strings, not numbers or booleans.
	 */
	private String pm;
	private String at;
	private String post;
	private String all;
	private String time;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getPm() { return pm; }
	public void setPm(String pm) { this.pm = pm; }
	public String getAt() { return at; }
	public void setAt(String at) { this.at = at; }
	public String getPost() { return post; }
	public void setPost(String post) { this.post = post; }
	public String getAll() { return all; }
	public void setAll(String all) { this.all = all; }
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
