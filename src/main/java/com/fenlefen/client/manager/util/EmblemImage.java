package com.fenlefen.client.manager.util;

import org.eclipse.swt.graphics.Image;

/**
 * An emblem image and the corner it is drawn in: 1 top left, 2 top right, 4 bottom right,
 * 8 bottom left.
 */
public class EmblemImage {

	private Image image;
	/**
	 * One of the corner values 1, 2, 4 or 8. The constructor does not check it.
	 */
	private int location;

	public EmblemImage(Image image, int location) {
		this.image = image;
		this.location = location;
	}

	public Image getImage() {
		return image;
	}

	public int getLocation() {
		return location;
	}
}
