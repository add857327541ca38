/*
 * Lays out a left navigation drawer whose list rows are handed to a NavigationListener, and passes
 * each drawer callback it receives to an internal drawerToggle and then to an optional external
 * listener. drawerToggle stays null until configureActionBar runs, normally through
 * attachToContext or attachToActivity, and ensureInitialized only logs when it has not. The
 * adapter methods cast the list adapter to DrawerAdapter, which attachToContext installs with an
 * empty list for setDataProvider to fill.
 */
package com.lanrezo.online.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.x;
import android.support.v7.a.w;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lanrezo.online.R;
import com.lanrezo.online.data.store.menu.DrawerMenuItem;
import com.lanrezo.online.modules.home.adapter.DrawerAdapter;
import com.lanrezo.online.modules.home.adapter.DrawerItem;
import com.lanrezo.online.provider.DataProvider;
import com.lanrezo.online.util.AppLogger;

import java.util.ArrayList;

/**
 * Subclassed DrawerLayout to manage handling loading the list view
 *
 */
public class MolDrawerLayout extends DrawerLayout implements x, NavigationDrawerView {
	private static final String logTag = AppLogger.tagFor(MolDrawerLayout.class);

	/**
	 * Null until configureActionBar runs, and created at most once per view.
	 */
	private android.support.v7.a.e drawerToggle;

	private x drawerListener;

	private ListView drawerList;

	private View leftDrawer;

	/**
	 * Set once in configureActionBar and never reset, so setup cannot run twice.
	 */
	private boolean initialized;

	NavigationListener navigationListener;

	public MolDrawerLayout(final Context ctx) {
		this(ctx, null);
	}

	public MolDrawerLayout(final Context ctx, final AttributeSet attrs) {
		super(ctx, attrs);
		a(R.drawable.drawer_shadow, Gravity.LEFT);

		// Set self as the listener on the parent to pass events to the drawer
		// toggle.
		super.setDrawerListener(this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		leftDrawer = findViewById(R.id.left_drawer);
		// The layout must contain a left_drawer view holding a drawer_list ListView, and both
		// fields stay null until inflation finishes.
		drawerList = (ListView) leftDrawer.findViewById(R.id.drawer_list);
	}

	@Override
	public void refreshDrawer() {
		ensureInitialized();
		drawerToggle.a();
	}

	private void setListAdapter(final ListAdapter adapter) {
		drawerList.setAdapter(adapter);
	}

	public ListAdapter getListAdapter() {
		return drawerList.getAdapter();
	}

	@Override
	public final void setDrawerListener(final x listener) {
		drawerListener = listener;
	}

	/**
	 * Hide the Drawer toggle indicator button. This includes the 3 bars or
	 * up-caret which are normally displayed at the top of the navigation panel
	 * when {@link #configureActionBar(w)} was
	 * called.
	 *
	 * @param toggleEnabled true: display the button false: remove the button
	 */
	public void setDrawerIndicatorEnabled(final boolean toggleEnabled) {
		ensureInitialized();
		drawerToggle.a(toggleEnabled);
	}

	/**
	 * Closes the nav drawer if it is open.
	 */
	private void toggleDrawer() {
		ensureInitialized();
		if (j(leftDrawer)) {
			i(leftDrawer);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration config) {
		super.onConfigurationChanged(config);
		// Skipped before configureActionBar, when drawerToggle does not exist yet.
		if (initialized) {
			drawerToggle.a(config);
		}
	}

	private void ensureInitialized() {
		// Only logs, and the caller still goes on to use drawerToggle.
		if (!initialized) {
			AppLogger.warn(logTag, "News Drawer initialize was not called");
		}
	}

	@Override
	public boolean onMenuItemSelected(final MenuItem item) {
		ensureInitialized();
		return drawerToggle.a(item);
	}

	@Override
	public void setIsLoggedIn(final boolean isLoggedIn) {
		final DrawerAdapter adapter = (DrawerAdapter) getListAdapter();
		adapter.setLoggedIn(isLoggedIn);
		adapter.notifyDataSetChanged();
	}

	public void setCountry(final String country) {
		final DrawerAdapter adapter = (DrawerAdapter) getListAdapter();
		adapter.setCountry(country);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void setNavigationListener(final NavigationListener data) {
		navigationListener = data;

		if (data != null) {
			drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
					// The adapter is read on each click, so a later adapter replacement is picked
					// up.
					final DrawerItem item = ((DrawerAdapter) getListAdapter()).getDrawerItem(position);
					// Type 2 entries are menu items
					if (item.getType() == 2) {
						final DrawerMenuItem menuItem = (DrawerMenuItem) item.getData();
						// Menu entries report the fixed source tag and the menu item's id, then
						// keep the clicked row selected; every other type goes to
						// onDrawerItemSelected as the whole item.
						navigationListener.onMenuItemClicked("DRAWER_MENU", menuItem.getId());

						parent.setSelection(position);
					} else {
						navigationListener.onDrawerItemSelected(item);
					}
				}
			});
		} else {
			drawerList.setOnItemClickListener(null);
		}
	}

	@Override
	public void a_(final View drawerView, final float slideOffset) {
		// Each callback reaches the toggle first, then the external listener if one is set.
		drawerToggle.a_(drawerView, slideOffset);
		if (drawerListener != null) {
			drawerListener.a_(drawerView, slideOffset);
		}
	}

	@Override
	public void a_(final View drawerView) {
		drawerToggle.a_(drawerView);

		if (drawerListener != null) {
			drawerListener.a_(drawerView);
		}
	}

	@Override
	public void b_(final View drawerView) {
		// Only this callback tolerates a null drawerToggle; the other three need
		// configureActionBar to have run first.
		if (drawerToggle != null) {
			drawerToggle.b_(drawerView);
		}

		if (drawerListener != null) {
			drawerListener.b_(drawerView);
		}
	}

	@Override
	public void b_(final int newState) {
		drawerToggle.b_(newState);

		if (drawerListener != null) {
			drawerListener.b_(newState);
		}
	}

	public void configureActionBar(final w activity) {

		// A repeat call keeps the first toggle and host, logs, and still refreshes below.
		if (initialized) {
			AppLogger.warn(logTag, "Mol Drawer is already configured");
		} else {
			initialized = true;
			drawerToggle = new android.support.v7.a.e(activity, /* host Activity */
				this, /* DrawerLayout object */
				R.string.drawer_open, /* "open drawer" description */
				R.string.choose_channel /* "close drawer" description */
			);

			activity.j().a(true);
			activity.j().b(true);
		}
		refreshDrawer();
	}

	@Override
	public void attachToContext(final Context context) {
		// The context must be a w or the cast fails. Configuring first satisfies toggleDrawer's
		// check, and the adapter is replaced last with an empty list, dropping earlier items.
		configureActionBar((w) context);
		toggleDrawer();
		setListAdapter(new DrawerAdapter(context, new ArrayList<DrawerItem>()));
	}

	@Override
	public void attachToActivity(final Activity activity,
								 final boolean showNavigationIndicator, final int lockMode) {

		// Unlike attachToContext, this path installs no adapter, and it refreshes again after the
		// indicator and lock-mode changes.
		configureActionBar((w) activity);
		setDrawerIndicatorEnabled(showNavigationIndicator);
		setDrawerLockMode(lockMode);
		refreshDrawer();
	}

	@Override
	public void onDataUpdated(final String dataType, final boolean refreshFromServer) {
		// Both arguments are ignored, so any update just closes an open drawer.
		toggleDrawer();
	}

	@Override
	public void selectPosition(final int position) {
		toggleDrawer();
		drawerList.setSelection(position);
	}

	@Override
	public void setDataProvider(final DataProvider dataProvider) {
		((DrawerAdapter) getListAdapter()).setItems(dataProvider.getItems());
	}
}
