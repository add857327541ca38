// Stand-in for DiscreteSeekBar: a plain SeekBar whose value label (from the transformer) is its state description.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {
    private NumericTransformer numericTransformer;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateLabel();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setNumericTransformer(NumericTransformer transformer) {
        numericTransformer = transformer;
        updateLabel();
    }

    /**
     * Puts the transformed value only in the state description, where the library's
     * DiscreteSeekBar shows it in a floating bubble above the thumb.
     */
    private void updateLabel() {
        if (numericTransformer != null) {
            int progress = getProgress();
            setStateDescription(numericTransformer.useStringTransform()
                    ? numericTransformer.transformToString(progress)
                    : String.valueOf(numericTransformer.transform(progress)));
        }
    }

    public abstract static class NumericTransformer {
        public abstract int transform(int value);

        public String transformToString(int value) {
            return String.valueOf(value);
        }

        public boolean useStringTransform() {
            return false;
        }
    }
}
