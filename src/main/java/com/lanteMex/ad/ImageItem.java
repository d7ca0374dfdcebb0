package com.lanteMex.ad;

import java.io.Serializable;

/**
 * One photo of an album: its file, its thumbnail file (may be null) and whether it is picked.
 */
public class ImageItem implements Serializable {
	public String sourcePath;
	public String thumbnailPath;
	public boolean isSelected;
}
