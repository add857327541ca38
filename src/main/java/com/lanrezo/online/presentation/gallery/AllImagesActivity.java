/*
 * Full-screen grid of gallery thumbnails, started through an intent that getIntent builds. Tapping
 * a thumbnail returns its position as an OK result and closes with a slide-down animation. The
 * result is preset to the initial selection, so leaving by back also returns OK with that
 * position. The column count depends on whether the device is a tablet and, on phones, on the
 * number of items. A tracking event fires only on the first creation, not after a restore.
 */
package com.lanrezo.online.presentation.gallery;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.base.activity.BaseActivity;
import com.lanrezo.online.domain.gallery.pojo.GalleryItem;
import com.lanrezo.online.presentation.gallery.adapters.ThumbnailGalleryAdapter;

import java.util.Arrays;
import java.util.List;

public class AllImagesActivity extends BaseActivity {

    private static final String ARTICLE_ID = "article_id";
    private static final String CHANNEL_CODE = "channel_code";
    private static final String IMAGE_REF = "imageRef";
    private static final String SELECTED_POSITION_EXTRA = "com.lanrezo.online.accounts.args.SELECTED_POSITION_EXTRA";
    private static final String THUMBNAILS_EXTRA = "com.lanrezo.online.accounts.args.THUMBNAILS_EXTRA";
    /**
     * Item-count thresholds that pick the small, medium or large phone column counts.
     */
    private static final int COUNT_TRESHOLD_1 = 5;
    private static final int COUNT_TRESHOLD_2 = 15;

    private List<GalleryItem> mData;
    private ThumbnailGalleryAdapter mAdapter;
    private GridLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private int mSelected;

    /**
     * Callers can use this request code; the position comes back as an int extra under
     * GALLERY_RESULT.
     */
    public static final int GALLERY_REQUEST_ID = 23;
    public static final String GALLERY_RESULT = "com.lanrezo.online.accounts.GALLERY_RESULT";

    public static Intent getIntent(final Context context, String channelCode, long articleId,
                                   List<GalleryItem> list,
                                   int selectedIndex,
                                   String imageRef) {
        final Intent intent = new Intent(context, AllImagesActivity.class);
        intent.putExtra(CHANNEL_CODE, channelCode);
        intent.putExtra(ARTICLE_ID, articleId);
        // Stored as a serializable Object array, so each item must be serializable. onCreate
        // copies it back into a GalleryItem array.
        intent.putExtra(THUMBNAILS_EXTRA, list.toArray());
        intent.putExtra(IMAGE_REF, imageRef);
        intent.putExtra(SELECTED_POSITION_EXTRA, selectedIndex);
        return intent;
    }

    private final View.OnClickListener mThumbClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The adapter stores each thumbnail's position as a tag under R.id.position. That
            // value replaces the preset result before finishing.
            setActivityResult((Integer) view.getTag(R.id.position));
            finish();
            overridePendingTransition(androidx.appcompat.R.anim.abc_slide_in_bottom,
                    androidx.appcompat.R.anim.abc_slide_out_bottom);
        }
    };

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_10));

        final Intent intent = getIntent();
        final Object[] itemArray = (Object[]) intent.getSerializableExtra(THUMBNAILS_EXTRA);
        // The copy is typed as GalleryItem[], and Arrays.asList wraps it as a fixed-size list.
        mData = Arrays.asList(Arrays.copyOf(itemArray, itemArray.length, GalleryItem[].class));
        final String channelCode = intent.getStringExtra(CHANNEL_CODE);
        final long articleID = intent.getLongExtra(ARTICLE_ID, -1);

        mSelected = intent.getIntExtra(SELECTED_POSITION_EXTRA, -1);
        // Presets an OK result with the incoming selection, so closing without a tap still reports
        // a position.
        setActivityResult(mSelected);
        setContentView(R.layout.activity_all_images);
        configRecyclerView();
        // configRecyclerView creates mAdapter, so it must run before this line.
        mAdapter.setItemList(mData);

        // A null saved state means a first launch, so rotations and restores do not track again.
        if (savedState == null) {
            track(channelCode, articleID);
        }
    }

    private void track(String channelCode, long articleID) {
        TrackEvent.create("trackThumbnailViewed")
                .context(this, "channel.code", channelCode)
                .context(this, "article_id", String.valueOf(articleID))
                .local("image_referrer", getIntent().getStringExtra(IMAGE_REF))
                .build()
                .fire(this);
    }

    private void configRecyclerView() {
        mRecyclerView = findViewById(R.id.thumbnail_gallery);

        // getColNumber reads mData, so mData must be set before this call.
        mLayoutManager = new GridLayoutManager(this, getColNumber());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new ThumbnailGalleryAdapter(mThumbClickListener, mSelected,
                getIntent().getStringExtra(CHANNEL_CODE));
        mRecyclerView.setAdapter(mAdapter);
    }

    private int getColNumber() {
        final Resources resources = getResources();
        final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        if (isTablet) {
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Integer division; for example, a width of 1200 px and an item size of 200 px give 6
            // columns.
            return displayMetrics.widthPixels / resources.getDimensionPixelSize(R.dimen.allimages_image_size);
        } else {
            final int itemCount = mData.size();
            // On phones, 0 to 4 items use the small count, 5 to 15 the medium count and 16 or more
            // the large count.
            if (itemCount < COUNT_TRESHOLD_1) {
                return resources.getInteger(R.integer.gallery_small_col_number);
            } else if (itemCount > COUNT_TRESHOLD_2) {
                return resources.getInteger(R.integer.gallery_large_col_number);
            } else {
                return resources.getInteger(R.integer.gallery_medium_col_number);
            }
        }
    }

    private void setActivityResult(int selectedPosition) {
        final Intent intent = new Intent();
        intent.putExtra(GALLERY_RESULT, selectedPosition);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so the slide animation applies to the finishing activity.
        overridePendingTransition(androidx.appcompat.R.anim.abc_slide_in_bottom,
                androidx.appcompat.R.anim.abc_slide_out_bottom);
    }
}
