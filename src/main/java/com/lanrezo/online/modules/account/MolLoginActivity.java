/*
 * Hosts the account login flow as a stack of pages run by one FragmentNavigator, which is built
 * lazily over the content view. On a fresh start it pushes the login page with toolbar arguments.
 * Later pages, such as login/register, are pushed through showPage, and activity and permission
 * results are forwarded to the navigator so hosted pages receive them. A system back press always
 * finishes. The toolbar back listener pops one page on tablets and finishes otherwise.
 * finishWithResult stores the result and then ends through onBackPressed.
 */
package com.lanrezo.online.modules.account;

import android.accounts.AccountAuthenticatorResponse;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lanrezo.online.R;
import com.lanrezo.online.dialogs.AlertDialogFragment;
import com.lanrezo.online.interfaces.BackClickProvider;
import com.lanrezo.online.interfaces.ContainerHost;
import com.lanrezo.online.modules.account.interfaces.AccountHost;
import com.lanrezo.online.modules.account.views.LoginFragment;
import com.lanrezo.online.modules.account.views.LoginRegisterFragment;
import com.lanrezo.online.ui.FragmentNavigator;
import com.lanrezo.online.ui.ThemeUtils;

public class MolLoginActivity extends AccountBaseActivity implements BackClickProvider, ContainerHost, AccountHost {


    /**
     * Must be built by ensureNavigator before any addFragment call. showFragment does not build
     * it, so it relies on onCreate having done so.
     */
    private FragmentNavigator navigator;
    /**
     * Read from the "currentPage" intent extra on each create and carried across recreation under
     * "key_last_page".
     */
    private String lastPage;

    /**
     * Packs the authenticator response, the account type and the token under the fixed keys this
     * activity reads.
     */
    public static Intent createIntent(Context context, AccountAuthenticatorResponse response, String accountType, String authToken) {
        Intent intent = new Intent(context, MolLoginActivity.class);
        intent.putExtra("accountAuthenticatorResponse", response);
        intent.putExtra("accountType", accountType);
        intent.putExtra("com.lanrezo.online.accounts.token.lanrezo", authToken);
        return intent;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCreate(Bundle savedInstanceState) {
        // The isTablet flag is passed as the fullscreen mode of the first page.
        boolean fullscreenMode = getResources().getBoolean(R.bool.isTablet);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mol_account);
        // This comes after setContentView because the builder looks up the content view as its
        // root.
        ensureNavigator();

        int color = ThemeUtils.getThemeColor(getTheme());

        // The login page is added only on a first start. After recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("arg_toolbar", true);
            bundle.putString("arg_toolbar_title", getString(R.string.settings_login));
            bundle.putInt("arg_toolbar_color", color);
            navigator.addFragment(android.R.id.widget_frame, LoginFragment.class, LoginFragment.class.getSimpleName(), bundle, fullscreenMode);
        }
        // onRestoreInstanceState runs after onCreate, so on recreation the saved value replaces
        // this one.
        lastPage = getIntent().getStringExtra("currentPage");

        configTaskTab(color, getResources().getString(R.string.settings_login));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("key_last_page", lastPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        lastPage = savedInstanceState.getString("key_last_page");
    }

    @Override
    public void onBackPressed() {
        int backStackEntryCount = navigator.getBackStackCount();
        for (int i = 0; i < backStackEntryCount; i++) {
            navigator.findFragmentByTag(LoginFragment.class.getSimpleName()).getView();
        }
        // However many entries the back stack holds, a system back press ends the activity.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        navigator.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        navigator.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void ensureNavigator() {
        if (navigator == null) {
            navigator = new FragmentNavigator.FragmentNavigatorBuilder()
                    .setRoot((ViewGroup) findViewById(android.R.id.content))
                    .setContainerId(android.R.id.widget_frame)
                    .setFragmentManager(getFragmentManager())
                    .setBackClickListener(getBackClickListener())
                    .build();
        }
    }

    @Override
    public void showFragment(Fragment fragment, String tag) {
        // This uses the platform fragment manager the navigator was built with. The alert dialog
        // below uses the support manager instead.
        navigator.addFragment(android.R.id.widget_frame, fragment, tag);
    }

    @Override
    public void showPage(Class<? extends View> clazz, String tag, Bundle data) {
        ensureNavigator();
        navigator.addFragment(android.R.id.widget_frame, clazz, tag, data);
    }

    @Override
    public void showLoginRegister(Bundle data) {
        // Writes into the caller's bundle, so data must be non-null and is changed in place.
        data.putBoolean("arg_toolbar", true);
        data.putString("arg_toolbar_title", getString(R.string.login_register_label));
        data.putInt("arg_toolbar_color", ThemeUtils.getThemeColor(getTheme()));
        showPage(LoginRegisterFragment.class, LoginRegisterFragment.class.getSimpleName(), data);
    }

    @Override
    public void showAlertDialog(String title, String message) {
        AlertDialogFragment.newInstance(title, message).show(getSupportFragmentManager(), "com.lanrezo.online.accounts.tag.ALERT_DIALOG_TAG");
    }

    @Override
    public void finishWithResult(int result, Intent data) {
        // The result is set before finishing so it reaches the caller, and onBackPressed always
        // ends with finish.
        setResult(result, data);
        onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources turn the transition animation off. onBackClicked calls
        // overridePendingTransition again right after finish to choose its own animations.
        overridePendingTransition(0, 0);
    }

    @Override
    public View.OnClickListener getBackClickListener() {
        // The navigator receives this listener at build time, so toolbar back clicks route to
        // onBackClicked.
        return view -> onBackClicked(view);
    }

    private void onBackClicked(View view) {
        // One page is popped only on a tablet with a non-empty stack. A phone, or an empty stack,
        // closes the screen.
        if (isTablet() && navigator.getBackStackCount() > 0) {
            navigator.popBackStack();
        } else {
            finish();
            overridePendingTransition(R.anim.zoom_in, R.anim.slide_out_right);
        }
    }

    @Override
    public int getThemeStyle() {
        return 1;
    }
}
