package com.solrerio.common.complication;

/**
 * Which kind of complication content is favored: title or icon.
 */
public enum Favor {
	/**
	 * Prefer showing the complication's title text.
	 */
	FAVOR_TITLE,
	/**
	 * Prefer showing the complication's icon.
	 */
	FAVOR_ICON
}
