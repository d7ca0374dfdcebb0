/*
 * Plain serializable bean for the extras of a push message: four string fields, each read and
 * written only through its getter and setter, with no checks, defaults or conversions, so any
 * field stays null until set.
 */
package com.rentano.data;

import java.io.Serializable;

/** The extras of a push message. */
public class PromptInfo implements Serializable {
	private String type;
	private String reply;
	private String authorId;
	private String newPrompt;
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getReply() { return reply; }
	public void setReply(String reply) { this.reply = reply; }
	public String getAuthorId() { return authorId; }
	public void setAuthorId(String authorId) { this.authorId = authorId; }
	public String getNewPrompt() { return newPrompt; }
	public void setNewPrompt(String newPrompt) { this.newPrompt = newPrompt; }
}
