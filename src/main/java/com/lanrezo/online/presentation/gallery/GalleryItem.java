/*
 * Contract for gallery entries: a view type that picks the layout, and an image. The IntDef
 * restricts getViewType, at source level, to the six listed constants.
 */
package com.lanrezo.online.presentation.gallery;

import androidx.annotation.IntDef;

import com.lanrezo.online.presentation.justpics.data.ImageVO;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface GalleryItem {
    @IntDef({IMAGE, VIDEO, MPU, DMPU, TOOLBAR, ALL_MEDIA})
    @Retention(RetentionPolicy.SOURCE)
    @interface ViewType {}

    int IMAGE = 0;
    int VIDEO = 1;
    int MPU = 2;
    int DMPU = 3;
    int TOOLBAR = 4;
    int ALL_MEDIA = 5;

    @ViewType
    int getViewType();

    ImageVO getImage();
}
