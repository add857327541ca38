/*
 * Hosts the login screen for the account authenticator. On first creation it reads the account
 * type, token type, account name and a for-token flag from the launching intent, builds a
 * LoginFragment from them and adds it under a fixed tag. Results of activities started from this
 * screen are forwarded to that fragment, which is found again by its tag after recreation. The
 * activity also implements ProgressListener, so the fragment can show and hide one shared progress
 * dialog, and the Up button simply finishes the screen.
 */
package com.lanrezo.online.accounts.activity;

import android.accounts.AccountManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.actionbarsherlock.view.MenuItem;
import com.lanrezo.online.accounts.AccountIds;
import com.lanrezo.online.accounts.AccountLayouts;
import com.lanrezo.online.accounts.dialog.ProgressDialogFragment;
import com.lanrezo.online.accounts.fragment.LoginFragment;
import com.lanrezo.online.accounts.fragment.listener.ProgressListener;
import com.lanrezo.online.accounts.util.AccountAuthenticatorFragmentActivity;

public class MolAccountActivity extends AccountAuthenticatorFragmentActivity implements ProgressListener {
    // Logger
    private static final String tag = MolAccountActivity.class.getName();

    /**
     * Set only on first creation. After a configuration change it stays null until
     * onActivityResult looks the fragment up by its tag.
     */
    private Fragment loginFragment;
    // Progress Dialog (have to keep a reference cause I need to hide the Dialog
    private ProgressDialogFragment progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AccountLayouts.activity_single_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // Runs only on a fresh start. After recreation the fragment manager restores the existing
        // fragment, and adding another here would stack a duplicate under the same anchor.
        if (savedInstanceState == null) {
            final String accountType = getIntent().getStringExtra(AccountManager.KEY_ACCOUNT_TYPE);
            final String authTokenType = getIntent().getStringExtra("com.lanrezo.online.accounts.token.lanrezo");
            final String accountName = getIntent().getStringExtra("authAccount");
            // Defaults to false when the extra is absent.
            final boolean forAuthToken =
                    getIntent().getBooleanExtra("com.lanrezo.online.accounts.extra.FOR_TOKEN_KEY", false);
            loginFragment =
                    LoginFragment.newInstance(accountType, authTokenType).setAccountName(accountName).setForAuthToken(forAuthToken);
            getSupportFragmentManager().beginTransaction().add(AccountIds.single_fragment_anchor,
                    loginFragment, "com.lanrezo.online.accounts.tag.LOGIN_FRAGMENT_TAG").commit();
            Log.d(tag, "Fragment for Credential created!");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (loginFragment == null) {
            // the activity was recreated, so the fragment comes from the fragment manager
            loginFragment = getSupportFragmentManager()
                    .findFragmentByTag("com.lanrezo.online.accounts.tag.LOGIN_FRAGMENT_TAG");
        }
        // If no fragment is found by the tag either, the result is dropped.
        if (loginFragment != null) {
            loginFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showProgressDialog(String message) {
        // One dialog instance is created lazily on first use and reused by later show calls.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogFragment();
        }
        // The fragment manager shows the dialog under a fixed tag, and the message argument is not
        // passed to it.
        progressDialog.show(getSupportFragmentManager(), "com.lanrezo.online.accounts.tag.PROGRESS_DIALOG_TAG");
    }

    @Override
    public void hideProgressDialog(String message) {
        // Hiding before any show does nothing, and the message argument is unused here as well.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        // Up/home finishes this screen instead of navigating to a parent activity.
        case android.R.id.home:
            finish();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
