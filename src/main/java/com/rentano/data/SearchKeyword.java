/*
 * Serializable bean wrapping one search keyword string, which stays null until set.
 */
package com.rentano.data;

import java.io.Serializable;

/** A search keyword. */
public class SearchKeyword implements Serializable {
	private String keyword;
	public String getKeyword() { return keyword; }
	public void setKeyword(String keyword) { this.keyword = keyword; }
}
