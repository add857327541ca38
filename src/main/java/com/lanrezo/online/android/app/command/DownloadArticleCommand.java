/*
 * Downloads one article, whose id comes from the EXTRA_ARTICLE_ID extra, through
 * ContentDownloader, and reports HTTP failures to the crash reporter instead of throwing.
 */
package com.lanrezo.online.android.app.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanrezo.online.android.app.content.download.ContentDownloader;
import com.lanrezo.online.android.net.http.HttpException;

import uk.co.almelia.android.command.audit.AbstractAuditCommand;
import uk.co.almelia.reporting.CrashReporter;

public class DownloadArticleCommand extends AbstractAuditCommand {
	
	private static final String TAG = DownloadArticleCommand.class.getName();
	
	
	@Override
	public void execute(Context context, Intent intent) {
		int articleId = getArticleId(intent.getExtras());
		
		try {
			ContentDownloader.downloadArticle(context, articleId);
			Log.d(TAG, "Success downloading article with id=" + articleId);
		} catch (HttpException e) {
			// Only HttpException is caught; any other exception leaves execute.
			Log.d(TAG, "Error downloading article with id=" + articleId);
			CrashReporter.getInstance().report(e);
		}
	}
	
	public static final int getArticleId(Bundle bundle) {
		// Bundle.getInt returns 0 when the key is absent, so a missing id becomes article 0.
		return bundle.getInt("com.lanrezo.online.sync.EXTRA_ARTICLE_ID");
	}
}
