/*
 * Holds one process-wide StateModel whose navigation method starts as "TABLET_VIEW_PAGER" or
 * "VIEW_PAGER" from the isTablet resource and can be changed later. initialize must run once
 * before getInstance; a second call throws, and resetForTests clears the instance so initialize
 * can run again.
 */
package com.lanrezo.online.presentation.application;

import android.content.Context;

import com.lanrezo.online.R;
import com.lanrezo.online.constants.NavigationMethod;

public class StateModel {

    private static StateModel sSingletonInstance;

    @NavigationMethod.Source
    private String mNavigationMethod;

    private StateModel(Context applicationContext) {

        boolean isTablet = applicationContext.getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            mNavigationMethod = "TABLET_VIEW_PAGER";
        } else {
            mNavigationMethod = "VIEW_PAGER";
        }
    }

    public static synchronized void initialize(Context applicationContext) {

        if (sSingletonInstance != null) {
            throw new IllegalStateException("StateModel already initialized");
        }

        sSingletonInstance = new StateModel(applicationContext);
    }

    public static synchronized void resetForTests() {

        sSingletonInstance = null;

    }

    /**
     * Throws rather than creating lazily, because the constructor needs a Context that only
     * initialize supplies.
     */
    public static synchronized StateModel getInstance() {

        if (sSingletonInstance == null) {
            throw new IllegalStateException("StateModel not yet initialized." +
                    "Call StateModel.initialize()");
        }

        return sSingletonInstance;
    }

    public void setNavigationMethod(@NavigationMethod.Source String navMethod) {

        mNavigationMethod = navMethod;
    }

    @NavigationMethod.Source
    public String getNavigationMethod() {

        return mNavigationMethod;
    }

}
