/*
 * Assembles an IMA ad tag URL from a base URL resource, an ad unit code and an insertion-ordered
 * map of custom params. Setters return the builder for chaining, and pairs also arrive through the
 * AdKeyValue putString hook. build appends size, unit, description URL and an encoded cust_params
 * block, then parses the result, and it requires a non-null setSz first.
 */
package com.lanrezo.online.presentation.videoplayer.ads.ima;

import android.net.Uri;

import com.lanrezo.cmplib.AdKeyValue;
import com.lanrezo.online.R;
import com.lanrezo.online.presentation.interfaces.ResourceProvider;
import com.lanrezo.online.presentation.utils.TextUtils;
import com.lanrezo.online.repository.api.pojo.article.content.ArticleInstance;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import timber.log.Timber;

public class ImaUrlBuilder implements AdKeyValue {
    public static final String VIDEO_CHANNEL = "videos";
    public static final String SOURCE = "video";
    public static final String WIDTH = "videowidth";
    public static final String HEIGHT = "videoheight";
    public static final String PLAY = "play";
    public static final String ARTICLE_IDS = "article";
    public static final String VIDEO_ID = "ttid";
    public static final String AD_MOB_LAT = "lat";
    public static final String AD_MOB_LON = "lon";
    public static final String ADMOB_DNT = "dnt";

    private final StringBuilder mStringBuilder;
    /**
     * LinkedHashMap keeps first-insertion order, so cust_params lists keys in the order first set;
     * setting a key again replaces only its value.
     */
    private final HashMap<String, String> mCustomParams = new LinkedHashMap<>();
    private final String mIu;
    private String mDescriptionUrl;
    private String mSz;
    private String mSource;

    /**
     * Builder
     *
     * @param resources to get parts
     * @param adKey ad unit code (iu15/iu)
     */
    private ImaUrlBuilder(ResourceProvider resources, String adKey) {
        String base = resources.getString(R.string.ima_ad_tag_url);
        mStringBuilder = new StringBuilder(base);
        mIu = adKey;
    }

    public static ImaUrlBuilder create(ResourceProvider resources, String iu) {
        return new ImaUrlBuilder(resources, iu);
    }

    public ImaUrlBuilder setSz(String sz) {
        if (sz != null) {
            mSz = sz;
        }
        return this;
    }

    /**
     * Example: source "videos" with autoplay gives "dm_dmvideos_videosapp_ap", which build appends
     * raw right after the encoded iu. A null source keeps any earlier value.
     */
    public ImaUrlBuilder setSource(String source, boolean isFromAutoplay) {
        if (source != null) {
            // dm_dm[video channel]_[video channel]app(_ap)
            mSource = "dm_dm" + source + "_" + source + "app" + (isFromAutoplay ? "_ap" : "");
        } else {
            Timber.w("Video source is null, beware!");
        }
        return this;
    }

    public ImaUrlBuilder setCustomParam(String key, String value) {
        mCustomParams.put(key, value);
        return this;
    }

    /**
     * putAll overwrites values of keys already present; a null map is ignored.
     */
    public ImaUrlBuilder addCustomParams(Map<String, String> params) {
        if (params != null) {
            mCustomParams.putAll(params);
        }
        return this;
    }

    public ImaUrlBuilder setArticleCustomParams(ArticleInstance data) {
        if (data != null) {
            final Map<String, String> dfp = data.getDfp();
            if (dfp != null) {
                addCustomParams(dfp);
            }
        }
        return this;
    }

    public ImaUrlBuilder setDescriptionUrl(String descriptionUrl) {
        mDescriptionUrl = descriptionUrl;
        return this;
    }

    public Uri build() {
        // Because setSz ignores null, this throws unless setSz received a non-null value at least
        // once.
        if (mSz == null) {
            throw new IllegalStateException("Cannot build URL when \"sz\" is not set");
        }

        mStringBuilder.append("&ciu_sz=").append(Uri.encode(mSz));
        mStringBuilder.append("&sz=").append(Uri.encode(mSz));
        mStringBuilder.append("&iu=").append(Uri.encode(mIu)).append(mSource == null ? "" : mSource);
        mStringBuilder.append("&description_url=").append(mDescriptionUrl == null ? "" : Uri.encode(mDescriptionUrl));

        mStringBuilder.append("&cust_params=");
        StringBuilder customParamsBuilder = new StringBuilder();

        // Null and empty values are skipped; each kept pair is written as key=encoded value plus
        // "&", so the block ends with a trailing "&".
        for (String key : mCustomParams.keySet()) {
            String value = mCustomParams.get(key);
            if (!TextUtils.isEmpty(value)) {
                customParamsBuilder.append(key);
                customParamsBuilder.append("=");
                customParamsBuilder.append(Uri.encode(value));
                customParamsBuilder.append("&");
            }
        }

        // The whole block is encoded again, so values end up double-encoded: play=3 and k set to
        // "a b" give "play%3D3%26k%3Da%2520b%26".
        mStringBuilder.append(Uri.encode(customParamsBuilder.toString()));

        Timber.d("ImaUrl (len=%d):  %s", mStringBuilder.length(), mStringBuilder);
        return Uri.parse(mStringBuilder.toString());
    }

    @Override
    public void putString(String key, String value) {
        setCustomParam(key, value);
    }
}
