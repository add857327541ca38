/*
 * Keeps the status bar height in a LiveData so views can observe it, seeding it with zero in the
 * constructor so the getter has a value to unbox before any real size is set.
 */
package com.lanrezo.online.presentation.home.viewmodels;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import timber.log.Timber;

public class StatusBarSizeViewModel extends ViewModel {

    public static String TAG = "StatusBarSizeViewModel";

    private final MutableLiveData<Integer> mStatusBarSize = new MutableLiveData<>();

    public StatusBarSizeViewModel() {
        setStatusBarSize(0);
    }

    public int getStatusBarSize() {
        // Unboxes the current LiveData value, which the constructor has already set to zero.
        return mStatusBarSize.getValue();
    }

    public void setStatusBarSize(int statusBarSize) {
        Timber.d("setStatusBarSize => %s", statusBarSize);
        mStatusBarSize.setValue(statusBarSize);
    }

    public MutableLiveData<Integer> observeStatusBarSize() {
        return mStatusBarSize;
    }
}
