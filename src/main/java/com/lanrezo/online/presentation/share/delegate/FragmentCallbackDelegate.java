package com.lanrezo.online.presentation.share.delegate;

import android.content.Intent;
import android.os.Bundle;

/**
 * The lifecycle calls of the fragment that hosts a share delegate. Empty implements each of them
 * as a no-op, so a delegate overrides only the calls it needs.
 */
public interface FragmentCallbackDelegate {

    void onCreate(Bundle savedInstanceState);

    void onActivityCreated(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    class Empty implements FragmentCallbackDelegate {

        @Override
        public void onCreate(Bundle savedInstanceState) {
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }
    }
}
