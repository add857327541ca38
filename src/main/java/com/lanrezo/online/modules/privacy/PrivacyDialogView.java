/*
 * A LinearLayout that inflates a privacy consent layout with a title, a description, an agree
 * button and a privacy details button, and lets the caller set their texts. Agree clicks are
 * exposed as an Rx stream by getAgreeIntent, while details clicks go to at most one
 * PrivacyClickListener. Each constructor inflates, binds and wires the details listener before it
 * returns, so the setters can be used right after construction.
 */
package com.lanrezo.online.modules.privacy;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.jakewharton.rxbinding.view.RxView;

import rx.Observable;

public class PrivacyDialogView extends LinearLayout {
    private TextView titleView;
    private TextView descriptionView;
    private TextView agreeButton;
    private TextView privacyButton;
    private PrivacyClickListener privacyClickListener;

    public PrivacyDialogView(Context context) {
        super(context);
        initView(context);
        initState();
    }

    public PrivacyDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initState();
    }

    public PrivacyDialogView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initState();
    }

    public PrivacyDialogView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        initView(context);
        initState();
    }

    public void setPrivacyClickListener(PrivacyClickListener listener) {
        this.privacyClickListener = listener;
    }

    public void setTitle(String title) {
        this.titleView.setText(title);
    }

    public void setDescription(String description) {
        this.descriptionView.setText(description);
    }

    public void setAgreeButtonLabel(String label) {
        this.agreeButton.setText(label);
    }

    public void setPrivacyDetails(String details) {
        this.privacyButton.setText(details);
    }

    public Observable<Void> getAgreeIntent() {
        // RxView.clicks works by setting the button's single click listener, so only one
        // subscription can observe agree clicks at a time.
        return RxView.clicks(this.agreeButton);
    }

    /**
     * Inflating with this as the root adds the layout's children to this view. onFinishInflate is
     * called by hand because this view was not itself inflated; when the view does come from XML,
     * the framework calls it again, and binding then only finds the same views again.
     */
    protected void initView(Context context) {
        LayoutInflater
                .from(context)
                .inflate(R.layout.layout_privacy_dialog_view, this);
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        bindViews();
        setupListeners();
    }

    /**
     * Does nothing; it is the last step of every constructor.
     */
    public void initState() {

    }

    protected void bindViews() {
        this.titleView = findViewById(R.id.tvPrivacyTitle);
        this.descriptionView = findViewById(R.id.tvPrivacyDescription);
        // All four ids must exist in layout_privacy_dialog_view, or the setters and the listener
        // setup fail on null.
        this.agreeButton = findViewById(R.id.btnAgree);
        this.privacyButton = findViewById(R.id.btnPrivacy);
    }

    private void setupListeners() {
        this.privacyButton.setOnClickListener(this::onPrivacyDetailsClicked);
    }

    private void onPrivacyDetailsClicked(View view) {
        // A details click with no listener set is ignored.
        if (this.privacyClickListener != null) {
            this.privacyClickListener.onPrivacyDetailsClick();
        }
    }

    public interface PrivacyClickListener {
        void onPrivacyDetailsClick();
    }
}
