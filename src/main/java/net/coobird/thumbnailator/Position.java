package net.coobird.thumbnailator;

import java.awt.Point;

/**
 * An interface which specifies map of an image to another of a different
 * dimension.
 */
public interface Position {

	/**
	 * Given the original image dimension, returns
	 * the point where the image is to be mapped.
	 * 
	 * @param parentWidth      	Width of the image which is to be inscribed.
	 * @param parentHeight	   	Height of the image which is to be inscribed.
	 * @param width		   	 Width of the inscribed image.
	 * @param height		 Height of the inscribed image.
	 * @param insetLeft	  	 Amount of inset to respect on the left side
	 * @param insetRight	 Amount of inset to respect on the right side
	 * @param insetTop	  	 Amount of inset to respect on the top side
	 * @param insetBottom	   Amount of inset to respect on the bottom side
	 * @return	 The coordinate of the position.
	 */
	Point calculate(
			int parentWidth, int parentHeight,
			int width, int height,
			int insetLeft, int insetRight, int insetTop, int insetBottom);
	
}
