/*
 * Shared constants for an image grid: accepted file extensions, grid padding, column count and
 * photo folder.
 */
package com.elvevel.menalabz.imageslider.helper;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

	/**
	 * Arrays.asList gives a fixed-size list, so adding or removing entries throws.
	 */
	public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
	
	public static final int GRID_PADDING = 8;
	
	public static final int NUM_OF_COLUMNS = 3;
	
	public static final String PHOTO_ALBUM = "Pictures/Screenshots";
}
