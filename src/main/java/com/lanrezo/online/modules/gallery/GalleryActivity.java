/*
 * Opens an article's image gallery for a channel. onCreate reads the channel (default
 * "allchannels") and article id (default 0), records the channel in the tracking context, and
 * attaches a GalleryPresenter built from the repository's gallery data; onDestroy detaches it.
 * Data passed to setDataProvider is bound by showing a purchase dialog for paywalled articles and
 * then loading its items into the gallery adapter.
 */
package com.lanrezo.online.modules.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import co.uk.almelia.android.framework.tracking.TrackingContext;

import com.lanrezo.online.alerts.AlertHelper;
import com.lanrezo.online.dependency.AppDependencies;
import com.lanrezo.online.provider.DataProvidable;
import com.lanrezo.online.modules.gallery.data.GalleryData;
import com.lanrezo.online.modules.iap.dialog.PurchaseDialogFactory;

import java.util.HashMap;

public class GalleryActivity extends BaseGalleryActivity implements DataProvidable, GalleryPresenter.GalleryPresenterCallback {

    private GalleryPresenter presenter;

    @Override
    public void setDataProvider(Object dataObj) {
        // Expects a GalleryData object; anything else fails the cast.
        bindGallery((GalleryData) dataObj);
    }

    public static Intent createIntent(Context context, String channelCode, long articleId, int index, String url, HashMap<String, String> dfpParams) {
        final Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_CHANNEL_CODE", channelCode);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", articleId);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_IMAGE_INDEX", index);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_ARTICLE_URL", url);
        intent.putExtra("com.lanrezo.online.accounts.extra.KEY_LINK_TO_ARTICLE", false);
        // dfpParams is a HashMap, so it is stored as a Serializable extra.
        intent.putExtra("arg_article_dfp", dfpParams);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertHelper.handleIntent(getIntent());

        final Bundle arguments = getIntent().getExtras();
        final String channelCode = arguments.getString("com.lanrezo.online.accounts.extra.KEY_CHANNEL_CODE", "allchannels");
        final long articleId = arguments.getLong("com.lanrezo.online.accounts.extra.KEY_ARTICLE_ID", 0L);
        // createIntent puts no "image_source" extra, so galleries opened through it use
        // "image_article".
        imageSource = arguments.getString("image_source", "image_article");

        TrackingContext.get(getApplicationContext()).put("channel.code", channelCode);

        presenter = GalleryPresenter.create(AppDependencies.getInstance().getGalleryRepository().getGalleryData(channelCode), articleId);
        presenter.attach(this);
    }

    public void bindGallery(GalleryData galleryData) {
        showPaywallIfNeeded(galleryData.getArticleId());
        // Items are loaded even when the purchase dialog was just shown.
        galleryAdapter.setItems(galleryData.getItems());
        updateGallery();
    }

    @Override
    public void onGalleryClosed() {
    }

    @Override
    protected void onDestroy() {
        // Pairs with attach in onCreate and runs before the base class tears the activity down.
        presenter.detach();
        super.onDestroy();
    }

    private void showPaywallIfNeeded(long articleId) {
        if (AppDependencies.getInstance().getPaywallChecker().isPaywalled(articleId)) {
            showPurchaseDialog();
        }
    }

    private void showPurchaseDialog() {
        PurchaseDialogFactory.create(this).show();
    }
}
