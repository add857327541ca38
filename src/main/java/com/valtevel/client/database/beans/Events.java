/*
 * Describes one event to be serialized with Gson, where the SerializedName annotations fix the
 * JSON keys. The fields cover the event kind, the ad URL, hashes and creative id, captured DOM,
 * screenshot, SDK details, the ad server response and device and app information. The constructor
 * stamps the event with the current time, which is written under the key "ts". With Gson's default
 * settings, fields left null are omitted, while fields initialised to empty strings are always
 * written.
 */
package com.valtevel.client.database.beans;

import com.google.gson.annotations.SerializedName;

public class Events {

    /**
     * Millisecond creation time from the constructor, serialized under "ts" rather than "id".
     */
    @SerializedName("ts")
    public long id;
    @SerializedName("type")
    public String type = "";
    @SerializedName("url")
    String url = "";
    @SerializedName("eventType")
    String eventType = "";
    @SerializedName("phash")
    String phash = "";
    @SerializedName("ahash")
    String ahash = "";
    @SerializedName("crId")
    String crId = "";

    @SerializedName("dom")
    public String dom;
    @SerializedName("screenshot")
    public String screenshot;
    @SerializedName("sdkVersion")
    public String sdkVersion;
    @SerializedName("sdk")
    public String sdk;
    @SerializedName("adServerResponse")
    public String adServerResponse;


    @SerializedName("uuid")
    String uuid;
    @SerializedName("idfa")
    String idfa;
    @SerializedName("model")
    String model;
    @SerializedName("osVersion")
    String osVersion;
    @SerializedName("bundleId")
    String bundleId;
    @SerializedName("appVersion")
    String appVersion;
    @SerializedName("buildNumber")
    String buildNumber;
    @SerializedName("connection")
    String connection;
    @SerializedName("cellNetwork")
    String cellNetwork;
    @SerializedName("pgSdkVersion")
    String pgSdkVersion;
    /**
     * Has no SerializedName, so Gson uses the field name "resources" as its key.
     */
    public String[] resources;


    public String getAdServerResponse() {
        return adServerResponse;
    }

    public String getAhash() {
        return ahash;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getBuildNumber() {
        return buildNumber;
    }

    public String getBundleId() {
        return bundleId;
    }

    public String getCellNetwork() {
        return cellNetwork;
    }

    public String getConnection() {
        return connection;
    }

    public String getCrId() {
        return crId;
    }

    public String getDom() {
        return dom;
    }

    public String getEventType() {
        return eventType;
    }

    public long getId() {
        return id;
    }

    public String getIdfa() {
        return idfa;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPgSdkVersion() {
        return pgSdkVersion;
    }

    public String getPhash() {
        return phash;
    }

    /**
     * Returns the stored array itself, so changes to it show up in the serialized event.
     */
    public String[] getResources() {
        return resources;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public String getSdk() {
        return sdk;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAdServerResponse(String adServerResponse) {
        this.adServerResponse = adServerResponse;
    }

    public void setAhash(String ahash) {
        this.ahash = ahash;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public void setCellNetwork(String cellNetwork) {
        this.cellNetwork = cellNetwork;
    }

    public void setConnection(String connection) {
        this.connection = connection;
    }

    public void setCrId(String crId) {
        this.crId = crId;
    }

    public void setDom(String dom) {
        this.dom = dom;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Takes an int, which is widened to long, so only ids within the int range can be set through
     * this method.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPgSdkVersion(String pgSdkVersion) {
        this.pgSdkVersion = pgSdkVersion;
    }

    public void setPhash(String phash) {
        this.phash = phash;
    }

    public void setResources(String[] resources) {
        this.resources = resources;
    }

    public void setScreenshot(String screenshot) {
        this.screenshot = screenshot;
    }

    public void setSdk(String sdk) {
        this.sdk = sdk;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Gson calls this no-arg constructor when deserializing, so id is first set to the current
     * time and then replaced by "ts" if the JSON contains it.
     */
    public Events() {
        this.id = System.currentTimeMillis();
    }
}
