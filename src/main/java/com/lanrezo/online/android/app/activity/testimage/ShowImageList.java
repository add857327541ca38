/*
 * Lists the files in the app cache's molcontent folder, newest first, and opens a tapped one in an
 * external viewer as a JPEG image.
 */
package com.lanrezo.online.android.app.activity.testimage;

import android.app.ListActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.lanrezo.online.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;

public class ShowImageList extends ListActivity {
	
	/**
	 * Shared with CacheItemAdapter, which formats each row's date with it. SimpleDateFormat is not
	 * thread-safe, so it is used only from UI-thread getView calls.
	 */
	static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("HH:mm 'at' MM dd yyyy");
	private File[] cacheFiles;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		File index = new File(getCacheDir(), "/molcontent");
		cacheFiles = index.listFiles();
		// the cache folder does not exist before the first image download
		if (cacheFiles == null) {
			cacheFiles = new File[0];
		}
		Arrays.sort(cacheFiles, new FileModifiedComparator(this));
		setListAdapter(new CacheItemAdapter(this, this, R.layout.test_cache_item, cacheFiles));
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.d("CACHE_TEST", " -> " + cacheFiles[position].getName());
		
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Position indexes the same sorted array the adapter was built from, so the tapped row and
		// the opened file match.
		intent.setDataAndType(Uri.fromFile(cacheFiles[position]), "image/jpeg");
		startActivity(intent);
	}
}
