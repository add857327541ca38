/*
 * A row with an optional left icon, a text label and a right-aligned on/off control, built in code
 * from XML attributes. The constructor reads the label, icon and key attributes, then initUI adds
 * the child views. Every check change stores the new state in mCurrentValue and reports this
 * view's id, the key and the state to the registered listener. Because setValue goes through
 * setChecked, it also notifies the listener whenever the state actually changes.
 */
package com.lanrezo.online.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.lanrezo.online.R;

public class AdaptableSwitcher extends RelativeLayout {

    /**
     * Fixed at true, so initUI always creates a SwitchCompat and setValue always casts to it.
     */
    private final boolean mSwitchAvailable = true;
    private String mLabel;
    /**
     * Passed back to the listener to tell settings apart; stays null when no key attribute is
     * given.
     */
    private String mKey;
    private Drawable mLeftDrawable;
    private ImageView mLeftImageView;
    private TextView mLabelTextView;
    private View mSwitchAbtraction;
    private boolean mCurrentValue;
    private OnValueChangedListener mOnValueChangedListener;

    public AdaptableSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray indexedAttrs = context.obtainStyledAttributes(attrs, R.styleable.AdaptableSwitcher);
        // If the attribute gives no text, its resource id is tried. With neither, the constructor
        // throws at runtime and uses a placeholder in the layout editor.
        mLabel = indexedAttrs.getString(R.styleable.AdaptableSwitcher_as_label);
        if(TextUtils.isEmpty(mLabel)) {
            int resId = indexedAttrs.getResourceId(R.styleable.AdaptableSwitcher_as_label,-1);
            if(resId==-1) {
                if(!isInEditMode()) {
                    throw new IllegalArgumentException("Label is mandatory for this component!");
                } else {
                    mLabel = "Insert a mandatory label here!!!";
                }
            } else {
                mLabel = getResources().getString(resId);
            }
        }
        // The icon is optional; -1 marks an absent attribute.
        int resId = indexedAttrs.getResourceId(R.styleable.AdaptableSwitcher_as_leftImage,-1);
        if(resId != -1)
        {
            mLeftDrawable = ResourcesCompat.getDrawable(context.getResources(), resId, context.getTheme());
        }
        // The key is resolved the same way as the label, but a missing key is allowed.
        mKey = indexedAttrs.getString(R.styleable.AdaptableSwitcher_as_key);
        if(TextUtils.isEmpty(mKey)) {
            resId = indexedAttrs.getResourceId(R.styleable.AdaptableSwitcher_as_key,-1);
            if(resId!=-1)
            {
                mKey = getResources().getString(resId);
            }
        }


        // Recycled before initUI, which obtains its own attribute array.
        indexedAttrs.recycle();

        initUI(context, attrs, R.style.AdaptableSwitchTheme);
    }

    public void setOnValueChangedListener(OnValueChangedListener listener)
    {
        mOnValueChangedListener = listener;
    }

    public void setLabel(String label)
    {
        this.mLabel = label;
        mLabelTextView.setText(label);
    }

    /**
     * Positions children with RelativeLayout rules: the icon at the left edge, the label to its
     * right (or at the left edge when there is no icon), and the control at the right edge, all
     * vertically centred.
     */
    private void initUI(final Context context, final AttributeSet attrs, final int defStyle) {
        // load text color and size from the given style
        int[] attributes = new int[] {
                android.R.attr.textColor,
                android.R.attr.textSize,
        };

        TypedArray indexedAttrs = null;
        // dont load for Layout rendering
        if(!isInEditMode()){
            // Obtained only outside edit mode; the recycle at the end checks the same condition,
            // so a null array is never recycled.
            indexedAttrs =  context.obtainStyledAttributes(defStyle, attributes);
        }



        //set left image view
        if(mLeftDrawable!=null) {
            RelativeLayout.LayoutParams imageviewLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            imageviewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            imageviewLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);


            mLeftImageView = new ImageView(context);
            mLeftImageView.setImageDrawable(mLeftDrawable);
            mLeftImageView.setLayoutParams(imageviewLayout);
            // A fixed id lets the label's RIGHT_OF rule refer to the icon.
            mLeftImageView.setId(R.id.left_image_id);
            addView(mLeftImageView);
        }

        // Built with this layout's attrs, so XML text attributes apply to the label. setId right
        // after sets the label's own id.
        mLabelTextView = new TextView(context,attrs);
        mLabelTextView.setId(R.id.label_id);
        mLabelTextView.setText(mLabel);
        RelativeLayout.LayoutParams textviewLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textviewLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        // The margin values are raw pixels, not dp.
        textviewLayout.setMargins(5,0,0,0);

        if(mLeftDrawable!=null) {
            textviewLayout.addRule(RelativeLayout.RIGHT_OF, R.id.left_image_id);
        }
        else {
            textviewLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        }
        mLabelTextView.setLayoutParams(textviewLayout);

        addView(mLabelTextView);

        //create component
        if(mSwitchAvailable) {
            mSwitchAbtraction = new SwitchCompat(context);

            ((SwitchCompat)(mSwitchAbtraction)).setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Kept in sync here, so getCurrentValue also reflects changes made by the user.
                mCurrentValue = isChecked;
                if(mOnValueChangedListener != null) {
                    mOnValueChangedListener.valueChanged(getId(),mKey,isChecked);
                }
            });
        } else {
            mSwitchAbtraction = new CheckBox(context);

            ((CheckBox)(mSwitchAbtraction)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b)
                {
                    mCurrentValue = b;
                    if(mOnValueChangedListener != null) {
                        mOnValueChangedListener.valueChanged(getId(),mKey,b);
                    }
                }
            });
        }

        RelativeLayout.LayoutParams compLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        compLayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        compLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);


        mSwitchAbtraction.setLayoutParams(compLayout);
        addView(mSwitchAbtraction);

        if(!isInEditMode()){
            indexedAttrs.recycle();
        }
    }


    /**
     * Sets mCurrentValue first. setChecked then fires the check listener only if the state
     * differs, and the listener stores the value again and notifies.
     */
    public void setValue(final boolean value) {
        mCurrentValue = value;
        if(mSwitchAvailable) {
            ((SwitchCompat)(mSwitchAbtraction)).setChecked(value);
        } else {
            ((CheckBox)(mSwitchAbtraction)).setChecked(value);
        }
    }

    public boolean getCurrentValue() {
        return mCurrentValue;
    }


    /**
     * id is this view's getId(), which is View.NO_ID when no id was assigned.
     */
    public interface OnValueChangedListener {
        public void valueChanged(int id, String key, boolean value);
    }
}
