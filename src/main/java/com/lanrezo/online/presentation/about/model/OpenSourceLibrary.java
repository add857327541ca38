package com.lanrezo.online.presentation.about.model;

public class OpenSourceLibrary {
    private String mName;
    private String mCopyright;
    private String mLink;
    private String mLicense;

    /**
     * Argument order matches the order of the items in each resource array read by OSLibsRichView.
     */
    public OpenSourceLibrary(String name, String copyright, String link, String licence) {
        mName = name;
        mCopyright = copyright;
        mLink = link;
        mLicense = licence;
    }

    public void setLink(final String libLink) {
        mLink = libLink;
    }

    public String getLink() {
        return mLink;
    }

    public void setName(final String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setCopyright(final String copyright) {
        mCopyright = copyright;
    }

    public String getCopyright() {
        return mCopyright;
    }

    public void setLicense(final String mLicense) {
        this.mLicense = mLicense;
    }

    public String getLicense() {
        return mLicense;
    }
}
