/*
 * Copies shared content from a share config's intent onto the system clipboard as plain text, and
 * prefers the serialized shareable over the intent's EXTRA_TEXT.
 */
package com.lanrezo.online.presentation.share.interactors;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.lanrezo.online.presentation.share.ShareableData;
import com.lanrezo.online.presentation.share.data.ShareTargetConfig;
import com.lanrezo.online.presentation.utils.TextUtils;

public class ClipboardInteractor {

    public static void addToClipboard(Context context, ShareTargetConfig config) {
        final Intent shareIntent = config.getShareIntent();
        String linkUrl = shareIntent.getStringExtra(Intent.EXTRA_TEXT);
        ShareableData shareable = (ShareableData) shareIntent.getSerializableExtra("shareable");
        // The clipboard service is taken from the application context rather than from the
        // caller's context.
        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // When a shareable is present, EXTRA_TEXT is ignored. When there is no shareable and the
        // text is empty, the clipboard is left unchanged.
        if (shareable != null) {
            // The caption becomes the clip's label and the short URL becomes the copied text.
            clipboard.setPrimaryClip(ClipData.newPlainText(shareable.getShareCaption(), shareable.getShareShortUrl()));
        } else if (!TextUtils.isEmpty(linkUrl)) {
            clipboard.setPrimaryClip(ClipData.newPlainText(linkUrl, linkUrl));
        }
    }
}
