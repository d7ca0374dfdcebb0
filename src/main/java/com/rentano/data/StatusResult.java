package com.rentano.data;

import java.io.Serializable;

/** Status envelope (Retcode, Messagee) of an answer, with the Content string or sign-in days some answers carry. */
public class StatusResult implements Serializable {
	private String retcode;
	private String message;
	private String content;
	private String lasted;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getContent() { return content; }
	public void setContent(String content) { this.content = content; }
	public String getLasted() { return lasted; }
	public void setLasted(String lasted) { this.lasted = lasted; }
}
