package com.lanrezo.online.presentation.displayoptions.model;

/**
 * One entry of the theme picker. The tag is the stored theme id ("auto", "light", "dark", "grey").
 */
public class ThemeIconVO {
	private final String tag;

	public ThemeIconVO(String tag) {
		this.tag = tag;
	}

	public String getTag() {
		return tag;
	}
}
