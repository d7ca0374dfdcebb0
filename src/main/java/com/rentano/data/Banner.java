/*
 * Plain Serializable bean for one slide. Its three String fields stay null until set, so callers
 * check url, pic and title before use.
 */
package com.rentano.data;

import java.io.Serializable;

/** One home page slide. */
public class Banner implements Serializable {
	private String url;
	private String pic;
	private String title;
	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public String getPic() { return pic; }
	public void setPic(String pic) { this.pic = pic; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
}
