/*
 * Mutable holder with public fields and no checks; every value, including duration and size, is a
 * string.
 */
package com.quaravel.haitao.models;

/**
 * One video of the device's media store, filled by hand by VideoGridActivity.
 */
public class ImageItem {

	public String imageId;
	public String title;
	public String imagePath;
	public String duration;
	public String size;

	public ImageItem() {
	}
}
