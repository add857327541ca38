/*
 * Click handler for the tutorial's OK button: it opens ChannelsActivity and finishes the tutorial.
 */
package com.lanrezo.online.android.app.activity;

import android.content.Intent;
import android.view.View;

class DoYouKnowActivity$1 implements View.OnClickListener
{
  final DoYouKnowActivity activity;
  
  DoYouKnowActivity$1(DoYouKnowActivity activity)
  {
    this.activity = activity;
  }
  
  public void onClick(View view)
  {
    activity.startActivity(new Intent(activity, ChannelsActivity.class));
    activity.finish();
  }
}
