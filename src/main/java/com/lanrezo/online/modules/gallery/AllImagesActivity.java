/*
 * Shows every thumbnail of an article in a grid and returns the chosen index to the caller.
 * createIntent packs the channel, article id, thumbnails, preselected index and image referrer.
 * onCreate unpacks them, sets the preselected index as an OK result, builds the grid and tracks
 * the view once. A thumbnail click replaces the result with its index and closes the screen with a
 * slide transition.
 */
package com.lanrezo.online.modules.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import co.uk.almelia.android.framework.tracking.TrackEvent;

import com.lanrezo.online.R;
import com.lanrezo.online.base.activity.BaseActivity;
import com.lanrezo.online.modules.gallery.adapter.ThumbnailAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Activity to display all thumbnails of images of an article and user can select one.
 */
public class AllImagesActivity extends BaseActivity {

    private RecyclerView thumbnailGallery;
    private GridLayoutManager layoutManager;
    private ThumbnailAdapter thumbnailAdapter;
    private List<GalleryItem> images;
    private int selectedPosition;

    public static Intent createIntent(Context context, String channelCode, long articleId, List<GalleryItem> thumbnails, int selectedIndex, String imageSource) {
        Intent allImagesIntent = new Intent(context, AllImagesActivity.class);
        allImagesIntent.putExtra("channel_code", channelCode);
        allImagesIntent.putExtra("article_id", articleId);
        // The list travels as an Object array, which onCreate copies back into a GalleryItem
        // array.
        allImagesIntent.putExtra("com.lanrezo.online.accounts.args.THUMBNAILS_EXTRA", thumbnails.toArray());
        allImagesIntent.putExtra("imageRef", imageSource);
        allImagesIntent.putExtra("com.lanrezo.online.accounts.args.SELECTED_POSITION_EXTRA", selectedIndex);
        return allImagesIntent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.grey_10));
        Intent intent = getIntent();
        Object[] snapshot = (Object[]) intent.getSerializableExtra("com.lanrezo.online.accounts.args.THUMBNAILS_EXTRA");
        // The extra comes back as Object[] and cannot be cast directly, so Arrays.copyOf with
        // GalleryItem[].class builds a properly typed array.
        images = Arrays.asList(Arrays.copyOf(snapshot, snapshot.length, GalleryItem[].class));
        String channelCode = intent.getStringExtra("channel_code");
        long articleId = intent.getLongExtra("article_id", -1);

        selectedPosition = intent.getIntExtra("com.lanrezo.online.accounts.args.SELECTED_POSITION_EXTRA", -1);
        // Setting the result at once means that leaving with back still returns RESULT_OK with the
        // preselected index, or -1 if the extra was missing.
        setResultPosition(selectedPosition);

        setContentView(R.layout.activity_all_images);
        // Must come after images is assigned, because the phone column count reads images.size().
        setupThumbnails();

        thumbnailAdapter.setItems(images);

        // Null only on first creation, so recreating after a configuration change does not track
        // the view again.
        if (savedInstanceState == null) {
            trackThumbnailView(channelCode, articleId);
        }
    }

    private void trackThumbnailView(String channelCode, long articleId) {
        TrackEvent.create("trackThumbnailViewed").context(this, "channel.code", channelCode).context(this, "article_id", String.valueOf(articleId)).local("image_referrer", getIntent().getStringExtra("imageRef")).build().fire(this);
    }

    private void setupThumbnails() {
        this.thumbnailGallery = (RecyclerView) this.findViewById(R.id.thumbnail_gallery);
        layoutManager = new GridLayoutManager(this, calculateColumnCount());
        this.thumbnailGallery.setLayoutManager(layoutManager);

        this.thumbnailAdapter = new ThumbnailAdapter(thumbnailClickListener, selectedPosition, getIntent().getStringExtra("channel_code"));
        this.thumbnailGallery.setAdapter(thumbnailAdapter);
    }

    private int calculateColumnCount() {
        final Resources resources = getResources();
        boolean isTablet = resources.getBoolean(R.bool.isTablet);
        if (isTablet) {
            final int screenWidth = resources.getDisplayMetrics().widthPixels;
            final int thumbnailSize = resources.getDimensionPixelSize(R.dimen.allimages_image_size);
            // Integer division: for example, a 1600-pixel width and 300-pixel thumbnails give 5
            // columns.
            return screenWidth / thumbnailSize;
        }

        return calculateColumnCount03to04(resources);
    }

    private int calculateColumnCount03to04(Resources resources) {
        // Fewer than 5 items use the small column count, more than 15 the large one, and 5 through
        // 15 inclusive the medium one.
        final int itemCount = images.size();
        // count rules - if collection has few items use small number
        if (itemCount < 5) {
            return resources.getInteger(R.integer.gallery_small_col_number);
        } else if (itemCount > 15) {
            return resources.getInteger(R.integer.gallery_large_col_number);
        } else {
            return resources.getInteger(R.integer.gallery_medium_col_number);
        }
    }

    private void setResultPosition(int selectedPosition) {
        Intent result = new Intent();
        result.putExtra("com.lanrezo.online.accounts.GALLERY_RESULT", selectedPosition);
        setResult(Activity.RESULT_OK, result);
    }

    /**
     * Initialized with the activity instance, before onCreate runs, so it is ready when
     * setupThumbnails hands it to the adapter.
     */
    private View.OnClickListener thumbnailClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Reads the Integer stored under the R.id.position tag of the clicked view.
            final int index = (Integer) view.getTag(R.id.position);
            setResultPosition(index);
            finish();
            overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Uses the same slide transition as a thumbnail click.
        overridePendingTransition(R.anim.abc_slide_in_bottom, R.anim.abc_slide_out_bottom);
    }
}
