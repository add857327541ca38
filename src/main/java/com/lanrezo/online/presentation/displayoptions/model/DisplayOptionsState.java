/*
 * Holds one snapshot of the reader's display settings in final fields that are read through
 * getters. To change a setting, builder() copies every field into a new Builder, the caller sets
 * what differs, and build() makes a new state. The state builder() was called on is left
 * unchanged.
 */
package com.lanrezo.online.presentation.displayoptions.model;

/**
 * The reader's display options: brightness (0–255, or the system's when auto), theme id, line
 * spacing and margin keys, and the font size index. Immutable; changes go through a Builder, which
 * is also the shape stored as JSON.
 */
public class DisplayOptionsState {
	private final boolean auto;
	private final int brightness;
	private final String theme;
	private final String lineSpacing;
	private final String margin;
	private final int fontSizeIndex;

	public DisplayOptionsState(boolean auto, int brightness, String theme, String lineSpacing,
							   String margin, int fontSizeIndex) {
		this.auto = auto;
		this.brightness = brightness;
		this.theme = theme;
		this.lineSpacing = lineSpacing;
		this.margin = margin;
		this.fontSizeIndex = fontSizeIndex;
	}

	public boolean isAuto() {
		return auto;
	}

	public int getBrightness() {
		return brightness;
	}

	public String getTheme() {
		return theme;
	}

	public String getLineSpacing() {
		return lineSpacing;
	}

	public String getMargin() {
		return margin;
	}

	/**
	 * Returns fontSizeIndex, which is an index rather than a size.
	 */
	public int getFontSize() {
		return fontSizeIndex;
	}

	/**
	 * Each call returns a fresh Builder, so edits made on it never reach this state or any other
	 * builder.
	 */
	public Builder builder() {
		Builder builder = new Builder();
		builder.auto = auto;
		builder.brightness = brightness;
		builder.theme = theme;
		builder.lineSpacing = lineSpacing;
		builder.margin = margin;
		builder.fontSizeIndex = fontSizeIndex;
		return builder;
	}

	/**
	 * A Builder created directly, rather than through builder(), starts at the Java defaults:
	 * false, 0 and null. fontSizeIndex has no setter, so it keeps the value builder() copied in,
	 * or 0 otherwise.
	 */
	public static class Builder {
		private boolean auto;
		private int brightness;
		private String theme;
		private String lineSpacing;
		private String margin;
		private int fontSizeIndex;

		public void setAuto(boolean auto) {
			this.auto = auto;
		}

		public void setBrightness(int brightness) {
			this.brightness = brightness;
		}

		/**
		 * The Builder's only getter. It returns the theme as copied in or as last set.
		 */
		public String getTheme() {
			return theme;
		}

		public void setTheme(String theme) {
			this.theme = theme;
		}

		public void setLineSpacing(String lineSpacing) {
			this.lineSpacing = lineSpacing;
		}

		public void setMargin(String margin) {
			this.margin = margin;
		}

		/**
		 * Builds from the current field values and leaves the builder unchanged, so it can be
		 * edited and built again.
		 */
		public DisplayOptionsState build() {
			return new DisplayOptionsState(auto, brightness, theme, lineSpacing, margin, fontSizeIndex);
		}
	}
}
