/*
 * Renders each cached file as a row showing its path, its modified time and a thumbnail loaded in
 * the background by ThumbnailLoadTask. Rows reuse their views through a CacheItemHolder stored as
 * the view tag.
 */
package com.lanrezo.online.android.app.activity.testimage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrezo.online.R;

import java.io.File;
import java.util.Date;

import uk.co.almelia.android.library.util.ui.ViewFinder;

class CacheItemAdapter extends ArrayAdapter<File> {
	
	final ShowImageList activity;
	
	CacheItemAdapter(ShowImageList activity, Context context, int resource, File[] objects) {
		super(context, resource, objects);
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CacheItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.test_cache_item, null);
			holder = new CacheItemHolder(this);
			holder.imageView = (ImageView) ViewFinder.findView(convertView, R.id.cache_image);
			holder.fileName = (TextView) ViewFinder.findView(convertView, R.id.cache_file_name);
			holder.fileDate = (TextView) ViewFinder.findView(convertView, R.id.cache_file_date);
			convertView.setTag(holder);	
		} else {
			// A recycled row still has the load task of the file it showed before; cancelling it
			// stops that older image from landing in this row.
			holder = (CacheItemHolder) convertView.getTag();
			holder.loadTask.cancel(true);
		}
		
		File file = getItem(position);
		holder.fileName.setText(file.getAbsolutePath());
		
		Date date = new Date();
		// lastModified is in epoch milliseconds, and Date wraps it for the shared formatter.
		date.setTime(file.lastModified());
		holder.fileDate.setText(ShowImageList.DATE_FORMAT.format(date));
		// The placeholder icon stays until the new task supplies the thumbnail.
		holder.imageView.setImageResource(R.drawable.icon);
		holder.loadTask = new ThumbnailLoadTask(file, holder.imageView);
		holder.loadTask.execute();
		
		return convertView;
	}
}
