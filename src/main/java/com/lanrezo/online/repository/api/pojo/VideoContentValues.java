/*
 * Pairs a batch of ContentValues rows with the image strings to fetch, grouped by ImageSyncWorker
 * queue type; callers set both and read them back.
 */
package com.lanrezo.online.repository.api.pojo;

import android.content.ContentValues;

import com.lanrezo.online.repository.api.imagesync.ImageSyncWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * VideoArticle db values
 */
public class VideoContentValues {

    private ArrayList<ContentValues> mContentValues;
    private Map<ImageSyncWorker.QueueType, ArrayList<String>> mImagesToDownload;

    public ArrayList<ContentValues> getContentValues() {
        return mContentValues;
    }

    /**
     * Gives a fresh empty HashMap when no map was set, so callers can iterate without a null
     * check; that map is not stored, so adding to it changes nothing here.
     */
    public Map<ImageSyncWorker.QueueType, ArrayList<String>> getImagesToDownload() {
        return mImagesToDownload != null ? mImagesToDownload : new HashMap<>();
    }

    public void setContentValues(ArrayList<ContentValues> cvs){
        mContentValues = cvs;
    }

    public void setImagesToDownload(Map<ImageSyncWorker.QueueType, ArrayList<String>> images){
        mImagesToDownload = images;
    }

}
