/*
 * Base presenter that binds to and releases a PrivacyIView subtype.
 */
package com.lanrezo.cmplib.presentation.privacy.settings;

public abstract class PrivacySettingsPresenter<T extends PrivacyIView> {

    public abstract void attachView(T view);

    public abstract void detachView();
}
