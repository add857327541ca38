/*
 * Shows a row of circular theme swatches in a RecyclerView and tracks which one is selected. Each
 * row is a plain square View whose background is an IconDrawable built from the item's tag and
 * selection flag. A click passes the tag to an internal callback, which forwards it to the outer
 * listener and then marks that tag selected; that rebinds all rows so the highlight moves.
 * setThemeList replaces the items without notifying, so they appear on the next
 * notifyDataSetChanged, such as the one setItemClickListener or setSelectedTag triggers.
 */
package com.lanrezo.online.presentation.displayoptions.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lanrezo.online.R;
import com.lanrezo.online.presentation.displayoptions.model.ThemeIconVO;
import com.lanrezo.online.presentation.rx.RxAdapterClick;
import com.lanrezo.online.presentation.utils.ViewUtils;

import java.util.LinkedList;
import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> implements RxAdapterClick.OnItemClickListener {
    private final List<ThemeIconVO> mItemList = new LinkedList<>();
    /**
     * Sits between every row and the outer callback: the outer listener gets the click first, and
     * only then does the selection index change.
     */
    private final RxAdapterClick.OnItemClickCallback mInternalItemClickCallback = new RxAdapterClick.OnItemClickCallback () {
        @Override
        public void onClick(Object data) {
            if (mItemClickCallback != null) {
                mItemClickCallback.onClick(data);
            }
            // The data here is the tag string that ViewHolder.bind hands over, so the cast holds
            // for clicks coming from this adapter.
            ThemeListAdapter.this.setSelectedTag((String)data);
        }

        @Override
        public void onRemoveClick(Object data) {
            if (mItemClickCallback != null) {
                mItemClickCallback.onRemoveClick(data);
            }
        }
    };
    private RxAdapterClick.OnItemClickCallback mItemClickCallback;
    /**
     * Position of the selected item; -1 matches no position, so nothing is highlighted until
     * setSelectedTag finds a matching tag.
     */
    private int mSelectedIdx = -1;

    @Override
    public void setItemClickListener(RxAdapterClick.OnItemClickCallback callback) {
        mItemClickCallback = callback;
        notifyDataSetChanged();
    }

    @Override
    public void setItemRemoveClickListener(RxAdapterClick.OnItemClickCallback callback) {
        // This list cannot remove items.
    }

    /**
     * Scans in order and keeps the first item whose tag equals the given one. An unknown tag
     * leaves the previous index, so the old highlight stays. Every row is rebound because both the
     * old and the new selected rows need a new drawable.
     */
    public void setSelectedTag(String tag) {
        for (int i = 0; i < mItemList.size(); i++) {
            if (mItemList.get(i).getTag().equals(tag)) {
                mSelectedIdx = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ThemeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // Rows are square views 40dp on a side, built in code with no layout file; the drawable
        // fills the whole view.
        int size = ViewUtils.getPxFromDp(context, 40);
        View view = new View(context);
        view.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new ThemeListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ThemeListAdapter.ViewHolder vh, final int position) {
        // Selection is decided at bind time by comparing the position with the stored index.
        vh.bind(mItemList.get(position).getTag(), mInternalItemClickCallback, position == mSelectedIdx);
    }

    /**
     * Copies the given list's contents. The selection index is kept and then refers to positions
     * in the new list.
     */
    public void setThemeList(List<ThemeIconVO> itemList) {
        mItemList.clear();
        mItemList.addAll(itemList);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View view) {
            super(view);
        }

        public void bind(final String tag, final RxAdapterClick.OnItemClickCallback listener, boolean selected) {
            // A fresh drawable is made on each bind, since the selected flag is fixed when the
            // drawable is constructed.
            itemView.setBackground(new IconDrawable(itemView.getContext(), tag, selected));
            itemView.setOnClickListener((v) -> {
                listener.onClick(tag);
            });
            itemView.setSelected(selected);
        }
    }

    /**
     * Draws one swatch: a filled circle with a letter A centred in it and a ring whose colour
     * marks selection. The auto theme instead shows a circle split diagonally into a dark and a
     * light half.
     */
    static class IconDrawable extends Drawable {
        private final Paint circlePaint;
        private final Paint strokePaint;
        private final TextPaint textPaint;
        private final Rect textBounds;
        private final String theme;
        private final int selectedColor;
        private final boolean selected;
        private final Resources resources;
        private final Path clipPath;

        IconDrawable(Context context, String theme, boolean selected) {
            resources = context.getResources();
            this.theme = theme;
            this.selected = selected;
            textPaint = new TextPaint();
            textPaint.setTextSize(ViewUtils.getPxFromDp(context, 20));
            textPaint.setAntiAlias(true);
            strokePaint = new Paint();
            strokePaint.setStrokeWidth(ViewUtils.getPxFromDp(context, 2));
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setAntiAlias(true);
            circlePaint = new Paint();
            circlePaint.setAntiAlias(true);
            clipPath = new Path();
            textBounds = new Rect();
            selectedColor = context.getResources().getColor(R.color.pressed_primary_text);
        }

        /**
         * Alpha and colour filter are ignored; colours come only from the theme and the selection
         * flag.
         */
        @Override
        public void setAlpha(int alpha) {}

        @Override
        public void setColorFilter(ColorFilter colorFilter) {}

        /**
         * Reported as translucent, since the corners outside the circle are left undrawn.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void draw(Canvas canvas) {
            int width = getBounds().width(), height = getBounds().height();
            // Themes are told apart by comparing the tag with string resources, so a tag must
            // equal one of those strings to get its look.
            if (resources.getString(R.string.theme_auto).equals(theme)) {
                drawSplitCircle(canvas, width, height);
            } else {
                drawCircle(canvas, width, height);
            }
        }

        private void drawSplitCircle(Canvas canvas, int width, int height) {
            // Centre and radius both come from the width, which fits the square rows. For a 40 px
            // swatch the circle sits at (20,20) with radius 20.
            int centerX = width / 2, centerY = width / 2;
            int radius = width / 2;
            // Draw background of dark theme.
            circlePaint.setColor(Color.DKGRAY);
            canvas.drawCircle(radius, radius, radius, circlePaint);
            // Draw dark theme icon.
            textPaint.setColor(Color.LTGRAY);
            // Subtracting the text bounds' centre centres the glyph itself in both directions,
            // rather than placing it by its baseline. These bounds are reused for the second A.
            textPaint.getTextBounds("A", 0, 1, textBounds);
            canvas.drawText("A", centerX - textBounds.centerX(), centerY - textBounds.centerY(), textPaint);
            // Clip to the top-left half of the circle.
            clipPath.reset();
            // The triangle (0,0), (width,0), (0,height) covers the part above the diagonal.
            // Painting the light circle only inside it leaves the dark half showing at the lower
            // right.
            clipPath.moveTo(0, 0);
            clipPath.lineTo(width, 0);
            clipPath.lineTo(0, height);
            clipPath.close();
            // Saving before the clip and restoring to that count afterwards drops the clip, so the
            // ring is drawn around the whole circle.
            int saveCount = canvas.save();
            canvas.clipPath(clipPath);
            // Draw background of light theme.
            circlePaint.setColor(Color.WHITE);
            canvas.drawCircle(radius, radius, radius, circlePaint);
            // Draw light theme icon.
            textPaint.setColor(Color.GRAY);
            canvas.drawText("A", centerX - textBounds.centerX(), centerY - textBounds.centerY(), textPaint);
            canvas.restoreToCount(saveCount);
            // Draw stroke indicating selection.
            strokePaint.setColor(selected ? selectedColor : Color.GRAY);
            // A stroke is centred on its path, so shrinking the radius by half the stroke width
            // keeps the ring inside the bounds. A 4 px stroke on a 40 px swatch gives an inset of
            // 2 and a radius of 18.
            float inset = strokePaint.getStrokeWidth() / 2;
            canvas.drawCircle(radius, radius, radius - inset, strokePaint);
        }

        private void drawCircle(Canvas canvas, int width, int height) {
            int centerX = width / 2, centerY = width / 2;
            int radius = width / 2;
            // A tag that matches none of the three themes sets no colours here, so the paints keep
            // whatever colours they already hold.
            if (resources.getString(R.string.theme_light).equals(theme)) {
                circlePaint.setColor(resources.getColor(R.color.dayBackground));
                textPaint.setColor(resources.getColor(R.color.dayForeground));
            } else if (resources.getString(R.string.theme_dark).equals(theme)) {
                circlePaint.setColor(resources.getColor(R.color.nightBackground));
                textPaint.setColor(resources.getColor(R.color.nightForeground));
            } else if (resources.getString(R.string.theme_grey).equals(theme)) {
                circlePaint.setColor(resources.getColor(R.color.greyBackground));
                textPaint.setColor(resources.getColor(R.color.greyForeground));
            }
            canvas.drawCircle(radius, radius, radius, circlePaint);
            textPaint.getTextBounds("A", 0, 1, textBounds);
            canvas.drawText("A", centerX - textBounds.centerX(), centerY - textBounds.centerY(), textPaint);
            strokePaint.setColor(selected ? selectedColor : Color.GRAY);
            float inset = strokePaint.getStrokeWidth() / 2;
            canvas.drawCircle(radius, radius, radius - inset, strokePaint);
        }
    }
}
