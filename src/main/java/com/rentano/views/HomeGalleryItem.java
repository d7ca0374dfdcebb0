package com.rentano.views;

import java.io.Serializable;

/**
 * The home screen's advert: its link and image URL.
 */
public class HomeGalleryItem implements Serializable {
	private String link;
	private String img;

	public void setLink(String link) {
		this.link = link;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
