/*
 * Screen for trying out the task progress indicator: syncChannel shows a toast near the top of the
 * screen and dispatches a command built from the tapped indicator's task name under the
 * "fetchChannel" key.
 */
package com.lanrezo.online.android.app.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lanrezo.online.R;
import com.lanrezo.online.android.app.activity.compat.CompatActivity;
import com.lanrezo.online.android.app.command.CommandFactory;
import com.lanrezo.online.android.app.ui.TaskIndicator;

import uk.co.almelia.android.command.CommandDispatcher;

public class ProgressTestActivity extends CompatActivity {

	private int toastOffset = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_progress_task);
		// Pixel offset from the top edge used to place the toast; it is read once from resources.
		toastOffset = getResources().getDimensionPixelSize(R.dimen.toast_notification_y);
	}

	public void syncChannel(View view) {
		
		Toast shteeeron = Toast.makeText(this,  "Shteeeron!", Toast.LENGTH_SHORT);
		shteeeron.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, toastOffset);
		shteeeron.show();

		// The view passed in must be a TaskIndicator, otherwise the cast throws
		// ClassCastException.
		TaskIndicator taskIndicator = (TaskIndicator) view;
		CommandDispatcher.dispatch(this, "fetchChannel", CommandFactory.create(taskIndicator.getTaskName()).build());
	}
	
}
