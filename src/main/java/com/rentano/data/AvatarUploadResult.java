/*
 * Plain bean for the avatar upload answer. Every field is a String and stays null until its setter
 * runs, and being Serializable lets the whole result travel in a Bundle.
 */
package com.rentano.data;

import java.io.Serializable;

/** Answer to an avatar upload, with the three avatar image sizes. */
public class AvatarUploadResult implements Serializable {
	/**
	 * Kept as text, so a caller compares or parses it rather than reading a number.
	 */
	private String retcode;
	private String message;
	private String bigImg;
	private String middleImg;
	private String smallImg;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getBigImg() { return bigImg; }
	public void setBigImg(String bigImg) { this.bigImg = bigImg; }
	public String getMiddleImg() { return middleImg; }
	public void setMiddleImg(String middleImg) { this.middleImg = middleImg; }
	public String getSmallImg() { return smallImg; }
	public void setSmallImg(String smallImg) { this.smallImg = smallImg; }
}
