package com.lanrezo.online.tracking;

import android.content.Context;

/**
 * getName acts as the provider's unique identifier; getValue takes any number of untyped params.
 */
public interface ValueProvider {


    /**
     * The name is used as unique identifier
     * @return A string
     */
    String getName();


    /**
     *
     * @param context An Android context
     * @param params Any parameters to be passed to the provider in order to execute the request
     * @return Return the requested value
     */
    String getValue(Context context, Object...params);
}
