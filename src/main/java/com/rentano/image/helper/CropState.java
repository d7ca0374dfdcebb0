package com.rentano.image.helper;

/**
 * The crop screen's state shared with CropImageView: busy while the crop is saved, waitingToPick
 * while the user still has to choose one of several boxes, and the box chosen.
 */
public class CropState {
	public boolean busy;
	public boolean waitingToPick;
	public HighlightView selected;
}
