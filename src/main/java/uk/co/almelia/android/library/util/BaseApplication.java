/*
 * Keeps one base URL string, shared by every instance of this application class, behind a
 * synchronized getter and setter.
 */
package uk.co.almelia.android.library.util;

import android.app.Application;

public class BaseApplication extends Application {

    private static String baseUrl = "http://www.news.example";

    public synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    public synchronized String getBaseUrl() {
        return baseUrl;
    }

}
