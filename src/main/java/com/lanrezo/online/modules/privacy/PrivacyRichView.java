/*
 * Shows the privacy consent screen: a tabbed ViewPager of pages taken from the presenter's config,
 * with allow, don't-allow and advertising-settings buttons. The view is attached to its
 * PrivacyPresenter while it is on a window and reports the user's choice through consentIntent.
 * render fills the labels and pages, or finishes the hosting activity with RESULT_OK once the
 * state is completed. Don't-allow opens a confirmation dialog whose answers go into the same
 * choice stream as the allow button. The selected page decides which extra button shows:
 * advertising on page 0, don't-allow on page 1.
 */
package com.lanrezo.online.modules.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanrezo.online.R;
import com.lanrezo.online.base.BaseView;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.privacy.PrivacyPresenter.AgreeChoice;
import com.lanrezo.online.modules.privacy.PrivacyPresenter.PrivacyView;
import com.lanrezo.online.modules.privacy.model.PrivacyConfig;
import com.lanrezo.online.modules.privacy.model.PrivacyPageData;
import com.lanrezo.online.modules.privacy.model.PrivacyPageItem;
import com.lanrezo.online.modules.privacy.model.PrivacyStrings;
import com.lanrezo.online.modules.privacy.state.PrivacyState;
import com.lanrezo.online.ui.ActivityHelper;
import com.lanrezo.online.ui.ThemeUtils;
import com.lanrezo.online.views.PagerSlidingTabStrip;
import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxrelay.PublishRelay;

import java.util.LinkedList;
import java.util.List;

import rx.Observable;

public class PrivacyRichView extends BaseView implements PrivacyView {

    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;

    private Button allowButton;
    private Button dontAllowButton;
    private Button advertisingButton;

    private PrivacyPagerAdapter pagerAdapter;
    private PrivacyPresenter presenter;

    /**
     * Carries the choices made in the not-agree dialog into consentIntent. A PublishRelay delivers
     * only to current subscribers, so a choice made while nothing is subscribed is lost.
     */
    private PublishRelay<AgreeChoice> agreeSubject = PublishRelay.create();

    /**
     * Set by render from the config and read by showNotAgreeDialog, so the dialog needs a render
     * with a non-null config to have happened first.
     */
    private PrivacyPageData pageData;

    /**
     * Starts at -1 so that the first onPageSelected(0) call in setupViewPager is not skipped by
     * the same-page check.
     */
    private int currentPage = -1;

    public PrivacyRichView(Context context) {
        // Each constructor wraps the context in the current theme, so the inflated views and
        // dialogs built from getContext are styled with it.
        super(new ContextThemeWrapper(context, ThemeUtils.getCurrentTheme().getStyleRes()));
        initPresenter();
    }

    public PrivacyRichView(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, ThemeUtils.getCurrentTheme().getStyleRes()), attrs);
        initPresenter();
    }

    public PrivacyRichView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(new ContextThemeWrapper(context, ThemeUtils.getCurrentTheme().getStyleRes()), attrs, defStyleAttr);
        initPresenter();
    }


    /**
     * The presenter is created here, but it is only attached to this view in onAttachedToWindow.
     */
    private void initPresenter() {
        presenter = PrivacyPresenter.create(AppDependencies.getInstance());
        inflateLayout(getContext());
    }

    @Override
    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.richview_privacy, this);
        // Inflating into this existing view does not invoke onFinishInflate on it, so it is called
        // by hand.
        onFinishInflate();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        onViewsReady();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attach and detach follow the window lifecycle, so the presenter holds this view only
        // while it is on screen.
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView();
    }

    @Override
    protected void bindViews() {
        viewPager = findViewById(R.id.viewPager);
        tabStrip = findViewById(R.id.tabStrip);

        allowButton = findViewById(R.id.btnAllow);
        dontAllowButton = findViewById(R.id.btnDontAllow);
        advertisingButton = findViewById(R.id.btnAdvertisingSettings);

        setupViewPager();
        dontAllowButton.setOnClickListener(this::onDontAllowClicked);
    }

    private void onDontAllowClicked(View view) {
        onDenyPrepare();
        showNotAgreeDialog();
    }

    private void showNotAgreeDialog() {
        // The decline is reported each time the dialog opens, before the user answers it.
        AppDependencies.getInstance().notifyPrivacyDeclined();

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.richview_privacy_not_agree_dialog, null);
        TextView title = dialogView.findViewById(R.id.tvTitle);
        title.setText(pageData.getTitle());
        TextView message = dialogView.findViewById(R.id.tvMessage);
        message.setText(pageData.getMessage());

        Button yesButton = dialogView.findViewById(R.id.btnAllow);
        yesButton.setText(pageData.getAllowLabel());
        Button noButton = dialogView.findViewById(R.id.btnDontAllow);
        noButton.setText(pageData.getDontAllowLabel());
        builder.setView(dialogView);
        // The button listeners are set after show because they need the created dialog in order to
        // dismiss it.
        Dialog dialog = builder.show();
        yesButton.setOnClickListener(view -> onAgreeDialogClicked(dialog, view));
        noButton.setOnClickListener(view -> onNotAgreeDialogClicked(dialog, view));
    }

    private void onAgreeDialogClicked(Dialog dialog, View view) {
        // AGREE is emitted before the hook runs and the dialog is dismissed;
        // onNotAgreeDialogClicked runs its hook before it emits.
        agreeSubject.call(AgreeChoice.AGREE);
        onAgreePrepare();
        dialog.dismiss();
    }

    private void onNotAgreeDialogClicked(Dialog dialog, View view) {
        onNotAgreePrepare();
        agreeSubject.call(AgreeChoice.NOT_AGREE);
        dialog.dismiss();
    }

    /**
     * Builds a new PrivacyPageView each time a page is instantiated; the page view itself is the
     * key object, which is why isViewFromObject compares by identity.
     */
    private class PrivacyPagerAdapter extends PagerAdapter {

        private List<PrivacyPageItem> items = new LinkedList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PrivacyPageView pageView = new PrivacyPageView(container.getContext());
            pageView.setData(items.get(position));
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return items.get(position).getTitle();
        }

        public void setItems(List<PrivacyPageItem> items) {
            // The caller's list is kept by reference rather than copied.
            this.items = items;
            notifyDataSetChanged();
        }
    }

    private void setupViewPager() {
        pagerAdapter = new PrivacyPagerAdapter();
        this.viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound after the adapter is set, so it reads its titles from
        // getPageTitle.
        this.tabStrip.setViewPager(this.viewPager);

        ViewPager.OnPageChangeListener vpl = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (currentPage == position) {
                    return;
                }
                // Any index other than 0 or 1 hides both buttons; for example, position 2 sets
                // both to GONE.
                dontAllowButton.setVisibility(position == 1 ? VISIBLE : GONE);
                advertisingButton.setVisibility(position == 0 ? VISIBLE : GONE);

                currentPage = position;
                onPageChangedHook(position);
            }
        };
        viewPager.addOnPageChangeListener(vpl);
        // Adding a listener does not report the current page, so onPageSelected(0) is called by
        // hand to set the initial button visibility.
        vpl.onPageSelected(0);

        advertisingButton.setOnClickListener(this::onAdvertisingSettingsClicked);
    }

    private void onAdvertisingSettingsClicked(View view) {
        onAdvertisingPreview();
        // A smooth scroll to page 1 fires onPageSelected(1), which shows don't-allow and hides the
        // advertising button.
        viewPager.setCurrentItem(1, true);
    }

    @Override
    public Observable<AgreeChoice> consentIntent() {

        // Allow clicks run finishAgree and map to AGREE; they are merged with the dialog's
        // choices. Each call builds a new clicks observable, and only one can observe the allow
        // button at a time.
        return Observable.merge(
                RxView
                        .clicks(allowButton)
                        .doOnNext(this::onAgreeClicked)
                        .map(PrivacyRichView::toAgreeChoice),
                agreeSubject);
    }

    private void onAgreeClicked(Void aVoid) {
        finishAgree();
    }

    private static AgreeChoice toAgreeChoice(Void aVoid) {
        return AgreeChoice.AGREE;
    }

    @Override
    public void render(PrivacyState state) {
        PrivacyConfig config = state.getConfig();
        // A completed state wins over the config: the activity gets RESULT_OK and finishes, and
        // nothing else is rendered.
        if (state.isCompleted()) {
            FragmentActivity activity = ActivityHelper.getActivity(getContext());
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            return;
        }
        if (config != null) {
            this.pageData = config.getStrings().getNotAgreeDialog();
            PrivacyStrings strings = config.getStrings();
            allowButton.setText(strings.getAllowLabel());
            dontAllowButton.setText(strings.getDontAllowLabel());
            advertisingButton.setText(strings.getAdvertisingSettingsLabel());
            pagerAdapter.setItems(strings.getPages());
            // Setting the same adapter again makes the ViewPager destroy and rebuild its pages
            // from the new items, and the tab strip is then told to refresh its titles.
            this.viewPager.setAdapter(pagerAdapter);
            this.tabStrip.notifyDataSetChanged();
        }
    }

    /**
     * onViewsReady and the private methods below are empty hooks, called at fixed points: after
     * inflation, on a page change, on an allow click, before the advertising page opens, and
     * around each dialog choice.
     */
    private void onViewsReady() {

    }

    private void onPageChangedHook(int pageNumber) {

    }

    private void finishAgree() {

    }

    private void onAdvertisingPreview() {

    }

    private void onDenyPrepare() {

    }

    private void onNotAgreePrepare() {

    }

    private void onAgreePrepare() {

    }
}
