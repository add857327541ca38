/*
 * Mutable holder for one detected ad banner: its format, screenshots, hashes, creative and SDK
 * details, page source and the click URLs seen for it. It also carries a weak reference to the
 * WebView that shows the ad and the ScreenshotMaker tied to it, so callers can reach the live view
 * without keeping it from being collected.
 */
package com.valtevel.client.database.beans;

import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.valtevel.client.screenshot.ScreenshotMaker;
import com.valtevel.client.util.UrlUtils;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class BannerInfo {

    public String secondScreenshot;
    public String adFormat;
    public String firstScreenshot;
    /**
     * Plain public field set by setHashCode; it does not override Object.hashCode, so hashing and
     * equality of BannerInfo stay identity-based.
     */
    public int hashCode;
    private long id;

    private String pHash;
    private String aHash;
    private String base64;
    private String filePath;
    private String url;
    /**
     * creativeID, sdkVersion and extraData start as empty strings, while the other string fields
     * start as null until set.
     */
    private String creativeID = "";
    public String video;
    private String SDKName;
    private String sdkVersion = "";
    private String extraData = "";
    /**
     * Kept as an int flag, and isBlocked returns this int rather than a boolean.
     */
    public int blocked = 0;

    /**
     * Weak, so get() returns null once the WebView has been garbage collected; callers must check
     * for that.
     */
    WeakReference<WebView> reference;
    public ScreenshotMaker screenshotMaker;
    private String pageSource;

    /**
     * Boxed, so it stays null until setEndTs is called.
     */
    public Long endTs;

    private Set<String> clickUrls = new HashSet<>();

    public void addClickUrls(String clickUrl) {
        // Null and empty URLs are ignored; the rest are normalized before insertion, so the set
        // keeps one entry per distinct normalized string.
        if (clickUrl != null && !"".equals(clickUrl)) {
            clickUrls.add(UrlUtils.normalize(clickUrl));
        }
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getBase64() {
        return base64;
    }

    /**
     * Returns the live set as a raw Set, not a copy; changes made through it affect this banner.
     */
    public Set getClickUrls() {
        return clickUrls;
    }

    public JsonArray getClickUrlsAsJsonArray() {
        JsonArray array = new JsonArray();
        // The array follows HashSet iteration order, which is not insertion order.
        Iterator<String> iterator = clickUrls.iterator();
        while (iterator.hasNext()) {
            array.add(iterator.next());
        }
        return array;
    }

    public String getCreativeID() {
        return creativeID;
    }

    public Long getEndTs() {
        return endTs;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getId() {
        return id;
    }

    public String getPageSource() {
        return pageSource;
    }

    public WeakReference<WebView> getReference() {
        return reference;
    }

    public String getSDKName() {
        return SDKName;
    }

    public ScreenshotMaker getScreenshotMaker() {
        return screenshotMaker;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getVideo() {
        return video;
    }

    public String getaHash() {
        return aHash;
    }

    public String getpHash() {
        return pHash;
    }

    public int isBlocked() {
        return this.blocked;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public void setBlocked(int blocked) {
        this.blocked = blocked;
    }

    public void setClickUrls(Set<String> clickUrls) {
        // Stores the given set itself, so later addClickUrls calls write into it; a null set makes
        // addClickUrls throw NullPointerException.
        this.clickUrls = clickUrls;
    }

    public void setCreativeID(String creativeID) {
        this.creativeID = creativeID;
    }

    public void setEndTs(Long endTs) {
        this.endTs = endTs;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPageSource(String pageSource) {
        this.pageSource = pageSource;
    }

    public void setReference(WeakReference<WebView> reference) {
        this.reference = reference;
    }

    public void setSDKName(String SDKName) {
        this.SDKName = SDKName;
    }

    public void setScreenshotMaker(ScreenshotMaker screenshotMaker) {
        this.screenshotMaker = screenshotMaker;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setaHash(String aHash) {
        this.aHash = aHash;
    }

    public void setpHash(String pHash) {
        this.pHash = pHash;
    }

}
