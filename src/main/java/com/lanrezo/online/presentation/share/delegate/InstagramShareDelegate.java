/*
 * Shares an article image to Instagram. It loads the picture, draws the caption onto it, saves the
 * result as a JPEG in external storage, and sends the file with an ACTION_SEND intent. shareOn
 * acts only when the network matches and the MarketUtils check returns true. createShareIntent
 * then runs addWatermarkAndSave on an RxJava io thread and starts the intent back on the main
 * thread. The subscription is kept in mShareSubscription.
 */
package com.lanrezo.online.presentation.share.delegate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.StyleSpan;

import coil.Coil;
import coil.request.ImageRequest;

import com.lanrezo.online.domain.utils.ImageLoaderCompat;
import com.lanrezo.online.presentation.application.tracking.util.TrackingUtil;
import com.lanrezo.online.presentation.interfaces.ContextProvider;
import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.utils.IOUtils;
import com.lanrezo.online.presentation.utils.MarketUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;

import timber.log.Timber;

/**
 * A delegate that deals only with Instagram sharing
 */
public class InstagramShareDelegate implements ShareManager {

    public static final String PACKAGE_NAME_INSTAGRAM = "com.instagram.android";

    private static final String SOCIAL_SITE = "instagram";
    private static final String MIME_TYPE = "image/*";

    private final Context mAppContext;
    private final String mActionType;
    private final String mSocialPlacement;



    /**
     * Holds the subscription from the latest share; each call to createShareIntent replaces it.
     */
    private Disposable mShareSubscription;

    public InstagramShareDelegate(ContextProvider context, String actionType, String socialPlacement) {
        mAppContext = context.getApplicationContext();
        mActionType = actionType;
        mSocialPlacement = socialPlacement;
    }

    @Override
    public void shareOn(@ShareNetwork int network, ShareableData shareableData, long articleId) {
        // Tracking is called right after the asynchronous pipeline is subscribed. It is therefore
        // recorded before the image has been saved, and whether or not saving succeeds.
        if ( network == ShareManager.INSTAGRAM && MarketUtils.checkAppInstalledAndLaunchStore(mAppContext, PACKAGE_NAME_INSTAGRAM,  0)) {
            createShareIntent(shareableData.getShareCaption(), shareableData.getSharePicture(), "@examplenews");

            TrackingUtil.trackShare(mAppContext, SOCIAL_SITE, mSocialPlacement, mActionType, articleId, shareableData);
        }
    }

    /**
     * The parameter named action carries the picture path or URL, which becomes the image loader's
     * data.
     */
    private void createShareIntent(String headline, String action, String ig_handle) {
        // The text reads headline + " via " + handle, for example "Title via @examplenews". The
        // span covers the last handle.length() characters, which is exactly the handle.
        SpannableStringBuilder igtext = new SpannableStringBuilder(headline + " via " + ig_handle);
        // Make the handle bold using Spannable styles.
        igtext.setSpan(new StyleSpan(Typeface.BOLD), igtext.length()-ig_handle.length(), igtext.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The timestamp gives each share its own file, so consecutive shares do not overwrite each
        // other.
        final String filename = "examplenews_" + System.currentTimeMillis() + "_ig.jpg";
        final File file = new File(Environment.getExternalStorageDirectory(), filename);

        Observable<String> downloadedImage = Observable.just(action);
        // subscribeOn(io) keeps the blocking image load, drawing and file write off the main
        // thread. observeOn(main) brings startActivity back to the main thread. Any error,
        // including the Observable.error returned below, reaches the logging consumer, and no
        // intent is started.
        mShareSubscription = downloadedImage
                .flatMap(imagePathOrUrl -> addWatermarkAndSave(igtext, imagePathOrUrl, file))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    Intent shareIntent = createInstagramIntent(result);
                    mAppContext.startActivity(shareIntent);
                }, throwable -> Timber.e("Download failed"));
    }

    // Draws the caption over the image and saves the result as a JPEG
    private Observable<File> addWatermarkAndSave(CharSequence igtext, String imagePath, File file) {
        try {
            int padding = Math.round(16);

            ImageRequest request = new ImageRequest.Builder(mAppContext)
                    .data(imagePath)
                    .build();
            // getBlocking waits for Coil's result. The cast expects a BitmapDrawable; any other
            // result throws ClassCastException, which the catch below turns into an error
            // Observable.
            BitmapDrawable bitmapDrawable = (BitmapDrawable) ImageLoaderCompat.getBlocking(Coil.imageLoader(mAppContext), request);
            Bitmap bmp = bitmapDrawable.getBitmap();

            final Rect panelSize = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            // Picks the scale that fits the image inside 1080x1350 while keeping its aspect ratio.
            // Example: 2000x1000 gives min(0.54, 1.35) = 0.54, so the output is 1080x540 with left
            // 0. Example: 500x1000 gives min(2.16, 1.35) = 1.35, so the image is 675x1350 and left
            // is (1080-675)/2 = 202.
            final float scale = Math.min((float)1080/(float)bmp.getWidth(), (float)1350/(float)bmp.getHeight());
            // The output is always 1080 wide; its height equals the scaled image height.
            final Bitmap output = Bitmap.createBitmap(1080, (int) (bmp.getHeight() * scale), Bitmap.Config.ARGB_8888);

            final int left = (int)(1080 - bmp.getWidth() * scale) / 2;
            final Rect destButRight = new Rect(left, 0, (int) (left + bmp.getWidth() * scale), (int) (bmp.getHeight() * scale));
            Canvas canvas = new Canvas(output);
            canvas.drawColor(Color.WHITE);

            Paint paint = new Paint();

            canvas.drawBitmap(bmp, panelSize, destButRight, paint); // scaled image, centered horizontally

            paint.setColor(Color.argb(192, 0, 0, 0)); // translucent black caption background
            // The threshold is 1080/5 = 216. In the 500x1000 example, left is 202, which is below
            // 216, so the caption goes across the bottom.
            if (left < (1080/5)) {
                // Side margins too narrow: put the caption across the bottom of the image
                StaticLayout watermarkLayout = createCaption(igtext, 1080-padding*2, 32);
                final int watermarkHeight = watermarkLayout.getHeight() + (2 * padding);
                // Moves the origin so the text ends one padding above the bottom edge. The
                // background rectangle then starts one padding above and left of the text and
                // extends across the full width and past the bottom.
                canvas.translate(padding, (output.getHeight() - watermarkLayout.getHeight() - padding));
                canvas.drawRect(-padding, -padding, output.getWidth(), watermarkHeight, paint);
                watermarkLayout.draw(canvas);
            } else { // Put the caption in the right-hand margin
                // The layout is as wide as the left margin and is placed at x = 1080 - left - 64.
                // Example: left 300 puts the text at x 716. Vertically it sits a third of the way
                // down the leftover height.
                StaticLayout watermarkLayout = createCaption(igtext, left, 32);
                final int watermarkWidth = watermarkLayout.getWidth();
                final int watermarkHeight = watermarkLayout.getHeight() + (2 * padding);
                canvas.translate(output.getWidth() - left - padding * 4, (output.getHeight() - watermarkHeight)/3);
                canvas.drawRect(-padding, -padding, watermarkWidth + 2*padding, watermarkHeight, paint);
                watermarkLayout.draw(canvas);
            }

            // Writes at JPEG quality 95. closeQuietly suppresses close failures, while a failure
            // to open the file goes to the catch block.
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            output.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream);
            IOUtils.closeQuietly(fileOutputStream);
            // GC
            bmp.recycle();
            // Both bitmaps are recycled once compressed to release their pixel memory; they must
            // not be used after this.
            output.recycle();
            return Observable.just(file);
        } catch (Exception e) {
            Timber.e(e);
            return Observable.error(e);
        }
    }

    /**
     * Builds centered, anti-aliased white text at alpha 224, wrapped to the given width, with
     * normal line spacing and font padding included.
     */
    private static StaticLayout createCaption(CharSequence text, int width, float textSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setSubpixelText(true);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setAlpha(224);
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_CENTER, 1.0f, 0.0f, true);
        layout.getHeight();
        return layout;
    }

    // Share intent for the saved JPEG, flagged as a new task
    private Intent createInstagramIntent(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // NEW_TASK is needed because the intent is started from the application context rather
        // than an activity.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.setType(MIME_TYPE);
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        return shareIntent;
    }

}
