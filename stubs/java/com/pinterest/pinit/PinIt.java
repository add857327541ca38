// Stand-in for the Pinterest PinIt SDK: hands the pin (link, image, description) to Pinterest as a "create pin" link.
package com.pinterest.pinit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class PinIt {
    private String imageUrl;
    private String url;
    private String description;

    /**
     * Both static setters discard their argument in this stub, unlike the PinIt SDK, which keeps
     * the partner id for its pins.
     */
    public static void setPartnerId(String partnerId) {
    }

    public static void setDebugMode(boolean debugMode) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void doPinIt(Context context) {
        Uri.Builder uri = Uri.parse("https://www.pinterest.com/pin/create/button/").buildUpon();
        if (url != null) {
            uri.appendQueryParameter("url", url);
        }
        if (imageUrl != null) {
            uri.appendQueryParameter("media", imageUrl);
        }
        if (description != null) {
            uri.appendQueryParameter("description", description);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
