/*
 * String constants for font files under the assets path common/fonts/. Each file path begins with
 * FONT_DIR, which is kept separately so other font names can be joined onto that prefix.
 */
package com.solrerio.wearables.ax.util;

public class AXFont {
	
	/* Fonts go in assets/common/fonts */
	public static final String BEBAS_FONT = "common/fonts/bebas.ttf";
	public static final String CIRCULAR_BOOK = "common/fonts/CircularPro-Book.otf";
	public static final String DIN_ALTERNATE_BOLD = "common/fonts/DIN_Alternate_Bold.ttf";
	public static final String EUROSTILE_BOLD = "common/fonts/Eurostile_Bold.ttf";
	public static final String EUROSTILE_REGULAR = "common/fonts/Eurostile_Regular.ttf";
	public static final String FUTURA = "common/fonts/Futura.ttc";
	public static final String SANS_MEDIUM = "common/fonts/VFSans-Medium.otf";
	public static final String FONT_DIR = "common/fonts/";

}
