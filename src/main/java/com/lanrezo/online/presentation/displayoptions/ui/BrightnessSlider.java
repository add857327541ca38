/*
 * Compound brightness control whose seek bar, two step icons and auto-brightness checkbox are
 * looked up from the inflated layout. increase and decrease move the seek bar one step within 0 to
 * 255. enableSlider and disableSlider change thumb visibility, enabled state and alpha together.
 * Callers attach listeners through the getters. Every non-constructor method needs onFinishInflate
 * to have run first, since the fields are null until then.
 */
package com.lanrezo.online.presentation.displayoptions.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.lanrezo.online.R;

public class BrightnessSlider extends LinearLayout {
    private SeekBar seekBar;
    private ImageView decreaseBrightness;
    private ImageView increaseBrightness;
    private CheckBox autoBrightness;

    public BrightnessSlider(Context context) {
        super(context);
    }

    public BrightnessSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrightnessSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
    }

    private void bindViews() {
        // Each id must be present in the inflated layout, or the matching field stays null.
        decreaseBrightness = (ImageView) findViewById(R.id.decrease_brightness_image);
        increaseBrightness = (ImageView) findViewById(R.id.increase_brightness_image);
        seekBar = (SeekBar) findViewById(R.id.reader_brightness_slider);
        autoBrightness = (CheckBox) findViewById(R.id.system_brightness_checkbox);
    }

    public void increase() {
        // The 255 bound is fixed here, not read from the seek bar. Progress 100 becomes 101, and
        // 255 stays 255.
        setProgress(Math.min(255, seekBar.getProgress() + 1));
    }

    public void decrease() {
        // Clamped at 0, so decrease at 0 leaves progress unchanged.
        setProgress(Math.max(0, seekBar.getProgress() - 1));
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
        // Forces a redraw after the programmatic change.
        seekBar.invalidate();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    public ImageView getDecreaseBrightness() {
        return decreaseBrightness;
    }

    public ImageView getIncreaseBrightness() {
        return increaseBrightness;
    }

    public CheckBox getAutoBrightness() {
        return autoBrightness;
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setAutoBrightness(boolean autoBrightnessEnabled) {
        // Like any CompoundButton.setChecked, a state change notifies the checkbox's listener.
        autoBrightness.setChecked(autoBrightnessEnabled);
    }

    /**
     * Undoes disableSlider(): shows the thumb, re-enables the seek bar and restores full alpha.
     */
    public void enableSlider() {
        seekBar.getThumb().setVisible(true, false);
        seekBar.setEnabled(true);
        seekBar.setAlpha(1.0f);
        increaseBrightness.setAlpha(1.0f);
        decreaseBrightness.setAlpha(1.0f);
    }

    public void disableSlider() {
        // The step icons are only dimmed; their enabled state and click handling are unchanged.
        seekBar.getThumb().setVisible(false, false);
        seekBar.setEnabled(false);
        seekBar.setAlpha(0.4f);
        increaseBrightness.setAlpha(0.4f);
        decreaseBrightness.setAlpha(0.4f);
    }
}
