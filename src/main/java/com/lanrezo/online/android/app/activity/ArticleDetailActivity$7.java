package com.lanrezo.online.android.app.activity;

import android.content.DialogInterface;

class ArticleDetailActivity$7 implements DialogInterface.OnCancelListener {
	final ArticleDetailActivity activity;

	ArticleDetailActivity$7(final ArticleDetailActivity activity) {
		this.activity = activity;
	}

	/**
	 * The activity takes no action when the Play services error dialog is cancelled.
	 */
	@Override
	public void onCancel(final DialogInterface dialogInterface) {
		// Nothing to do when the dialog is cancelled.
	}
}
