/*
 * Returns the tapped grid position to whichever activity started the gallery, as an int extra on
 * an OK result, and then closes the gallery.
 */
package com.lanrezo.online.android.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class GalleryItemClickListener implements AdapterView.OnItemClickListener {
	
	final ThumbnailGalleryActivity activity;
	
	GalleryItemClickListener(ThumbnailGalleryActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("com.lanrezo.online.intent.extra.EXTRA_PIC_POSITION", position);
		
		// The result has to be set before finish() for the caller to receive it.
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
