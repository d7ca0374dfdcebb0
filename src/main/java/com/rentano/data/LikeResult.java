/*
 * Plain answer bean: retcode and message are Strings that stay null until set, so a success check
 * compares retcode as text.
 */
package com.rentano.data;

import java.io.Serializable;

/** Answer to a like (setpostrecommend). */
public class LikeResult implements Serializable {
	private String retcode;
	private String message;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
}
