/*
 * Shows tips and feature screens loaded by a TipsPresenter, either as a ViewPager with a dot
 * indicator or as a staggered grid, depending on which views the layout holds. The presenter is
 * kept across configuration changes through the non-configuration instance, so only a fresh
 * presenter loads tips. Each view controller saves and restores its own page or scroll state in
 * the instance bundle. Links inside tips report action strings that open display options, search
 * or login, and each shown page, or the whole grid, fires a tips-viewed tracking event.
 */
package com.lanrezo.online.modules.tips;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.api.pojo.tipsAndFeatures.TipScreen;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.modules.account.MolLoginActivity;
import com.lanrezo.online.modules.search.SearchActivity;
import com.lanrezo.online.modules.settings.SettingsToolbarHelper;
import com.lanrezo.online.modules.tips.adapter.TipsPagerAdapter;
import com.lanrezo.online.modules.tips.adapter.TipsRecyclerAdapter;
import com.lanrezo.online.text.LinkMovementMethodFactory.TipActionListener;
import com.lanrezo.online.utils.DisplayOptionsDialogs;
import com.lanrezo.online.utils.ThemeUtils;
import com.lanrezo.online.widget.DotPageIndicator;

import java.util.List;

public class TipsAndFeaturesActivity extends BaseActivity implements TipsPresenter.TipsView {
	private TipsPresenter presenter;
	private TipsViewController viewController;

	private ViewPager pager;
	private RecyclerView recyclerView;
	private DotPageIndicator dotIndicator;


	public static Intent createIntent(Context context) {
		return new Intent(context, TipsAndFeaturesActivity.class);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tips_and_features);

		configTaskTab(ResourcesCompat.getColor(getResources(), R.color.home_blue, getTheme()),
		              getString(R.string.title_activity_tips_and_features));

		setupToolbar();
		bindViews();
		viewController = createViewController();
		// init runs before the presenter is attached and started, so the adapters that showTips
		// uses already exist when tips arrive.
		viewController.init(savedInstanceState);
		subscribeToolbarObserver();

        // Returns the presenter handed back by onRetainCustomNonConfigurationInstance when the
        // activity is recreated after a configuration change, and null on a first launch.
        presenter = (TipsPresenter) getLastCustomNonConfigurationInstance();
        boolean freshPresenter = presenter == null;

		if (presenter == null) {
		    presenter = TipsPresenter.create(AppDependencies.getInstance());
        }

        presenter.attachView(this);

        // Tips are requested only by a newly created presenter. start() runs on every creation.
        if (freshPresenter) {
            presenter.loadTips();
        }

        presenter.start();
	}
	
	@Override
	public Object onRetainCustomNonConfigurationInstance() {
	    return presenter;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    viewController.saveState(outState);
	}

	@Override
    protected void onDestroy() {
        // Detaching the presenter and clearing the adapter listeners stops both from calling into
        // this destroyed activity; the presenter itself may live on as the retained instance.
        presenter.detachView();
        viewController.release();
        super.onDestroy();
    }
	
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();

            return true;
        }
        
	    return super.onOptionsItemSelected(item);
    }
	
	// Layouts with a recycler show all tips in a grid, others page through them
	private TipsViewController createViewController() {
	    TipsViewController controller;
	    
	    if (recyclerView != null) {
            controller = new RecyclerViewController(recyclerView, this::onTipAction);
        } else {
            controller = new PagerViewController(pager, dotIndicator, this::onTipAction);
        }
	    
	    return controller;
    }
	
	private void bindViews() {
        pager = (ViewPager) findViewById(R.id.tips_pager);
        dotIndicator = (DotPageIndicator) findViewById(R.id.tips_dot_indicator);
        recyclerView = (RecyclerView) findViewById(R.id.tips_recyclerView);
    }
	
	private void onTipAction(String action) {
        // Unrecognised action strings do nothing.
        if (action.equals("openDisplayOptions")) {
            showDisplayOptions();
        } else if (action.equals("showSearch")) {
            openSearch();
        } else if (action.equals("showLogin")) {
            openLogin();
        }
    }
	
	private void setupToolbar() {
		Toolbar toolbar = getToolbar();
		toolbar.setTitleTextColor(ThemeUtils.getThemeColor(getTheme(), R.attr.settingsPrefTitle));
	    configStatusBarColor(ThemeUtils.getThemeColor(getTheme(), R.attr.settingsToolbarColor));
	    SettingsToolbarHelper.apply(getTheme(), toolbar, R.string.title_activity_tips_and_features, null);
	    setSupportActionBar(toolbar);
    }

	@Override
	public void showTips(List<TipScreen> tips) {
        viewController.showTips(tips);
	}

	@Override
    protected void showDisplayOptions() {
        // The dialog is kept in the inherited field so dismissDisplayOptions can close it. The
        // dismiss callback clears the field, so a dialog the user has already closed is not
        // dismissed again.
        mDisplayOptionsDialog = DisplayOptionsDialogs.show(this, this::onDisplayOptionsDismissed, getToolbar());
    }

    private void onDisplayOptionsDismissed(DialogInterface dialogInterface) {
        mDisplayOptionsDialog = null;
    }

    @Override
    protected void dismissDisplayOptions() {
        if (mDisplayOptionsDialog != null) {
            mDisplayOptionsDialog.dismiss();
            mDisplayOptionsDialog = null;
        }
    }

	private void openSearch() {
        startActivity(SearchActivity.createIntent(this, "home", Bundle.EMPTY));
    }

    private void openLogin() {
        // Users who are already logged in get no login screen, so the showLogin action does
        // nothing for them.
        if (!AppDependencies.getInstance().getSession().isLoggedIn()) {
            startActivity(MolLoginActivity.createIntent(getApplicationContext(), null, null, null));
        }
    }

    /**
     * content_type is the page's type from the pager adapter, or "alltips" for the grid.
     */
    private static void trackTipsViewed(Context context, String contentType){
        TrackEvent.create("onTipsViewed")
                .local("content_type", contentType)
                .build()
                .fire(context.getApplicationContext());
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
	
	/**
	 * Common contract for the two tip layouts: the activity calls init in onCreate, showTips when
	 * the presenter delivers tips, saveState when instance state is saved, and release in
	 * onDestroy.
	 */
	static abstract class TipsViewController {
	    protected final TipActionListener listener;
	    
	    public TipsViewController(View view, TipActionListener listener) {
	        this.listener = listener;
	    }

        abstract void release();
	    abstract void init(Bundle savedInstanceState);
        abstract void showTips(List<TipScreen> tips);
	    abstract void saveState(Bundle outState);
	}

	static class PagerViewController extends TipsViewController  {

        private ViewPager pager;
        private TipsPagerAdapter adapter;

        private int currentPosition;
		private DotPageIndicator dotIndicator;

		public PagerViewController(View view, DotPageIndicator dotIndicator, TipActionListener listener) {
            super(view, listener);
            this.pager = (ViewPager) view;
            this.dotIndicator = dotIndicator;
        }
		    
		@Override
		void showTips(List<TipScreen> tips) {
            adapter.setTips(tips);
            dotIndicator.setTotal(adapter.getCount());
            pager.setCurrentItem(currentPosition, false);
            pageChangeListener.onPageSelected(currentPosition);
		}

		@Override
		void init(Bundle savedInstanceState) {
            pager.addOnPageChangeListener(pageChangeListener);
            adapter = new TipsPagerAdapter();
            pager.setAdapter(adapter);
            adapter.setListener(listener);
            // Without saved state, or without the key, paging starts at page 0.
            currentPosition = savedInstanceState != null ? savedInstanceState.getInt("CURRENT_POSITION", 0) : 0;
        }
		
		@Override
        void saveState(Bundle outState) {
            // Saves the pager's live position rather than currentPosition, which only holds the
            // value restored in init.
            outState.putInt("CURRENT_POSITION", pager.getCurrentItem());
        }

        @Override
        void release() {
		    adapter.setListener(null);
        }
		
		/**
		 * The listener reads dotIndicator and adapter only when a page is selected, which happens
		 * after init has created the adapter.
		 */
		protected ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			    dotIndicator.setCurrentItem(position);
			    trackTipsViewed(pager.getContext(), adapter.getContentType(position));
			}
		};
	}

	static class RecyclerViewController extends TipsViewController {
	    private TipsRecyclerAdapter adapter;
        private RecyclerView recyclerView;
        private StaggeredGridLayoutManager layoutManager;
        private Parcelable savedLayoutState;
        
        public RecyclerViewController(View view, TipActionListener listener) {
            super(view, listener);
            this.recyclerView = (RecyclerView) view;
        }

        @Override
        void showTips(List<TipScreen> tips) {
            adapter.setTips(tips);
            
            // Saved layout state is applied only after tips are set, then cleared so later tip
            // updates do not scroll back to it.
            if (savedLayoutState != null) {
                layoutManager.onRestoreInstanceState(savedLayoutState);
                savedLayoutState = null;
            }

            trackTipsViewed(recyclerView.getContext(), "alltips");
        }

        @Override
        void init(Bundle savedInstanceState) {
            savedLayoutState = savedInstanceState != null 
                    ? savedInstanceState.getParcelable("LAYOUT_MANAGER")
                    : null;
            // The column count comes from a resource, so it can differ by screen configuration.
            int columns = recyclerView.getResources().getInteger(R.integer.tips_columns);
            layoutManager = new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new TipsRecyclerAdapter();
            adapter.setListener(listener);
            recyclerView.setAdapter(adapter);
        }

        @Override
        void saveState(Bundle outState) {
            outState.putParcelable("LAYOUT_MANAGER", layoutManager.onSaveInstanceState());
        }

        @Override
        void release() {
            adapter.setListener(null);
        }
	}
}
