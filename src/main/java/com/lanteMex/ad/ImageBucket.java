package com.lanteMex.ad;

import java.util.ArrayList;
import java.util.List;

/**
 * One album: its name, photo count and photos (ImageItem).
 */
public class ImageBucket {
	public int count;
	public String bucketName;
	public List imageList = new ArrayList();
}
