package com.rentano.data;

import java.io.Serializable;

/** Answer to adding or deleting a favourite, with the new favid. */
public class FavoriteResult implements Serializable {
	private String retcode;
	private String message;
	private String favId;
	public String getRetcode() { return retcode; }
	public void setRetcode(String retcode) { this.retcode = retcode; }
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	public String getFavId() { return favId; }
	public void setFavId(String favId) { this.favId = favId; }
}
