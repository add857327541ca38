/*
 * A ViewPager that passes every touch event to a FashionTouchListener before its normal handling,
 * and that reports it can always scroll horizontally.
 */
package com.lanrezo.online.modules.article.views.fashion;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoTouchDispatchViewPager extends ViewPager
{
	//----------------------------------------------------------------------------------------------
	//	Properties
	//----------------------------------------------------------------------------------------------

	private FashionTouchListener touchHelper = new FashionTouchListener();

	//----------------------------------------------------------------------------------------------
	//	Constructors
	//----------------------------------------------------------------------------------------------

	public  NoTouchDispatchViewPager(Context context)
	{
		super(context);
	}

	public  NoTouchDispatchViewPager(
		Context context,
		AttributeSet attrs)
	{
		super(context,attrs);
	}

	//----------------------------------------------------------------------------------------------
	//	Dispatching
	//----------------------------------------------------------------------------------------------

	@Override public boolean onTouchEvent(MotionEvent event)
	{
		// The helper's return value is ignored, so it sees each event but cannot consume it;
		// paging still happens through super.
		touchHelper.onTouch(this, event);
		return super.onTouchEvent( event );
	}

	@Override public boolean canScrollHorizontally(int direction)
	{
		// Returns true in both directions, even on the first or last page. A parent that checks
		// this before intercepting will therefore leave horizontal drags to this pager.
		return true;
	}
}
