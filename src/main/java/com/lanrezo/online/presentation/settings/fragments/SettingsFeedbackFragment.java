/*
 * Shows a settings screen that lists feedback submission types and starts an email for the row the
 * user taps. The list view built by ListFragment is nested inside a wrapper layout that holds a
 * toolbar. The toolbar gets the feedback title and a close action, which the host activity
 * supplies in onAttach before the view is built. The list is filled later, in onActivityCreated,
 * using the helper created in onCreateView.
 */
package com.lanrezo.online.presentation.settings.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;

import com.lanrezo.online.R;
import com.lanrezo.online.dependency.DependencyResolverImpl;
import com.lanrezo.online.domain.comments.interactors.RegisterUserForPush;
import com.lanrezo.online.domain.iap.IAPStore;
import com.lanrezo.online.presentation.interfaces.CloseControlCallback;
import com.lanrezo.online.presentation.settings.SettingsToolbarHelper;
import com.lanrezo.online.presentation.utils.ColorUtil;
import com.lanrezo.online.presentation.utils.ContextUtil;
import com.lanrezo.online.presentation.utils.FeedbackUtil;

import java.util.List;

public final class SettingsFeedbackFragment extends ListFragment
{
	public static final String FRAGMENT_TAG = "SETTINGS_FEEDBACK";
	private static final String ARG_IS_MODULE = "ARG_IS_MODULE";

	/**
	 * Read from the arguments in onCreateView; it stays false when the fragment came from the
	 * no-argument newInstance.
	 */
	private boolean mIsModule = false;
	/**
	 * Set in onAttach and cleared in onDestroy, so it is already set when configToolbar runs in
	 * onCreateView.
	 */
	private View.OnClickListener mClosePanelCallback;
	private Toolbar mToolbar;
	private FeedbackUtil mFeedbackUtil;

	public static Fragment newInstance()
	{
		return new SettingsFeedbackFragment();
	}

	/**
	 * isModule is stored in the arguments so that it is read back in onCreateView; a fragment
	 * rebuilt from those arguments keeps the flag.
	 */
	public static Fragment newInstance(boolean isModule)
	{
		SettingsFeedbackFragment fragment = new SettingsFeedbackFragment();
		Bundle args = new Bundle();
		args.putBoolean(ARG_IS_MODULE, isModule);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		View contentView = injectToolbar(inflater, container, rootView);

		// Created here because onActivityCreated and onListItemClick both use it, and both run
		// after onCreateView.
		mFeedbackUtil = new FeedbackUtil();

		// The toolbar lives in the wrapper, not in the list view, so the lookup must use the
		// wrapper returned by injectToolbar.
		bindViews(contentView);

		mIsModule = getArguments() != null && getArguments().getBoolean(ARG_IS_MODULE, false);

		SettingsToolbarHelper.configToolbar(getActivity().getTheme(), mToolbar, R.string.settings_feedback, mClosePanelCallback);
		if (mIsModule)
		{
			// Only module mode paints the theme's settings background colour onto the whole
			// wrapper.
			contentView.setBackgroundColor(ColorUtil.getAttrColor(getActivity().getTheme(), R.attr.settingsBackgroundColor));
		}

		return contentView;
	}

	/**
	 * Returns the wrapper, not the ListFragment view, so the wrapper becomes this fragment's root
	 * view; a null list view leaves only the toolbar.
	 */
	private View injectToolbar(LayoutInflater inflater, ViewGroup container, View rootView)
	{
		// inflate the wrapper that holds the toolbar
		ViewGroup wrapper = (LinearLayout) inflater.inflate(R.layout.layout_toolbar_wrapper, container, false);

		// inject fragment view into wrapper
		if (rootView != null)
		{
			wrapper.addView(rootView);
		}

		return wrapper;
	}

	/**
	 * Gets references to the views originating from the inflated layout res/layout/layout_toolbar_wrapper.xml
	 */
	private void bindViews(View rootView)
	{
		//bind the toolbar
		mToolbar = rootView.findViewById(R.id.toolbar);
	}

	public void setClosePanelAction(View.OnClickListener onClickListener)
	{
		mClosePanelCallback = onClickListener;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);

		// The close action is taken only when the host activity implements CloseControlCallback;
		// otherwise it stays null.
		FragmentActivity activity = ContextUtil.getActivity(context);
		if (activity instanceof CloseControlCallback)
		{
			CloseControlCallback callback = (CloseControlCallback) activity;
			setClosePanelAction(callback.getCloseControlAction());
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Push registration runs every time the activity is created, before the adapter is built.
		RegisterUserForPush.operation(DependencyResolverImpl.getInstance());

		IAPStore iapStore = DependencyResolverImpl.getInstance().getIapStore();
		List<String> list = mFeedbackUtil.getFeedbackSubmissionType(getResources(), iapStore);
		// Each submission type becomes one row with the item_feedback layout, in the order the
		// helper returned them.
		ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.item_feedback, list);
		setListAdapter(adapter);
	}

	@Override
	public void onDestroy()
	{
		setClosePanelAction(null);
		super.onDestroy();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		// The tapped row's position is handed to emailFeedback as is, so row order from
		// getFeedbackSubmissionType decides which email is sent.
		mFeedbackUtil.emailFeedback(getActivity(), position);
	}
}
