/*
 * Declares start, stop, activity-result and save-state callbacks with the same parameters as the
 * matching Android lifecycle methods.
 */
package com.lanrezo.online.presentation.base;

import android.content.Intent;
import android.os.Bundle;

public interface ExtendedLifecycleCallbacks {

    void onStart();

    void onStop();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onSaveInstanceState(Bundle outState);

}
