// Stand-in for the URCap API, written from this project's calls.
package com.ur.urcap.api.ui.component;

import java.awt.image.BufferedImage;

public class ImgComponent {
	private BufferedImage image;

	public void setImage(BufferedImage image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return image == null ? "no image" : "image " + image.getWidth() + "x" + image.getHeight();
	}
}
