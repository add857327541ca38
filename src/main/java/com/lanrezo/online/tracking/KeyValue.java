/*
 * Describes one tracking key as a fixed key name and provider name, plus settings for a default
 * value, whether to use that default, and whether the key is mandatory. Instances come from
 * newInstance and are set up by chaining the with* setters, each of which returns the same object.
 * Equality and hashing use only the key, so two instances with the same key but different
 * providers count as duplicates in sets and maps.
 */
package com.lanrezo.online.tracking;

import android.text.TextUtils;

public final class KeyValue {


    /**
     * Key that is used from the tracker
     */
    private final String mKey;


    /**
     * The name of the provider which knows how to evaluate this key
     */
    private final String mProviderName;


    private String mDefaultValue;


    private boolean mUseDefault = false;


    private boolean mIsMandatory = true;


    /**
     * Rejects a null or empty key, because equals and hashCode dereference mKey. The provider name
     * may be null or empty, and hasProviderName reports that case.
     */
    private KeyValue(String key, String providerName) {
        if(TextUtils.isEmpty(key)){
            throw new IllegalArgumentException("You have to provide a key for a key-value!");
        }

        mKey = key;
        mProviderName = providerName;
    }


    public static KeyValue newInstance(String key, String providerName){
        KeyValue instance = new KeyValue(key, providerName);
        return instance;
    }


    public KeyValue withDefaultValue(String defaultValue){
        mDefaultValue = defaultValue;
        return this;
    }


    public KeyValue withUseDefault(boolean useDefault){
        mUseDefault = useDefault;
        return this;
    }


    public KeyValue withIsMandatory(boolean mandatory){
        mIsMandatory = mandatory;
        return this;
    }


    /**
     * Reports the flag set by withUseDefault, which is false unless changed.
     */
    public boolean isUseConst(){
        return mUseDefault;
    }


    public boolean isMandatory(){
        return mIsMandatory;
    }


    public boolean hasDefaultValue(){
        return mDefaultValue != null;
    }


    public String getKey() {
        return mKey;
    }


    public String getProviderName() {
        return mProviderName;
    }


    public boolean hasProviderName(){
        return !TextUtils.isEmpty(mProviderName);
    }


    public String getDefaultValue() {
        return mDefaultValue;
    }


    @Override
    public int hashCode() {
        return mKey.hashCode();
    }


    @Override
    public boolean equals(Object o) {
        if(o instanceof KeyValue){
            return mKey.equals(((KeyValue) o).mKey);
        }

        return false;
    }
}
