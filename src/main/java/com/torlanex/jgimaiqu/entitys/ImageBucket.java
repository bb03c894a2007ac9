/*
 * A named group of ImageItem entries plus a count, held in public fields.
 */
package com.torlanex.jgimaiqu.entitys;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
