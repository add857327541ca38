/*
 * Builds and applies content-provider batches that store fetched channel articles: an optional
 * delete of the channel's module rows, then one insert per ContentValues, tagged with the channel
 * and the editor sort type when it has an ordering. It also decides from network state and sync
 * settings whether full downloads are allowed, and checks whether a service class is running.
 */
package com.lanrezo.online.domain.channel

import android.app.ActivityManager
import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.net.Uri
import android.os.RemoteException
import com.lanrezo.online.dependency.DependencyResolverImpl
import com.lanrezo.online.presentation.home.pojo.ChannelFetchConfig
import com.lanrezo.online.repository.database.MolArticleDB
import java.util.Locale
import kotlin.jvm.JvmStatic
import timber.log.Timber

object ChannelFetcher {
    /**
     * Exceptions from the resolver lookup are caught and mean false.
     */
    fun isFullDownloadEnabled(): Boolean {
        try {
            val resolver = DependencyResolverImpl.getInstance()
            val connected = DependencyResolverImpl.getInstance().connectivity.isConnectedToWifi()
            return resolver.settingStore.run {
                val onWIFI = isSyncOnWifi
                val onCellular = isSyncOn3G
                // && binds tighter, so this is (Wi-Fi connected and Wi-Fi sync on) or (Wi-Fi sync
                // and 3G sync both on); with Wi-Fi sync off the answer is false.
                connected && onWIFI || onWIFI && onCellular
            }
        } catch (ex: Exception) {
            Timber.w(ex, "DependencyResolverImpl not initialised?")
            return false
        }

    }

    fun createInsertOperations(
        fetchConfig: ChannelFetchConfig,
        deletePrevious: Boolean,
        articleData: List<ContentValues>,
    ): ArrayList<ContentProviderOperation> {
        val insertNewOps = ArrayList<ContentProviderOperation>()
        // The delete comes first in the batch, so the inserts land after the channel's module rows
        // are gone; its selection matches the values createInsertOp adds.
        if (deletePrevious) {
            insertNewOps.add(
                ContentProviderOperation.newDelete(MolArticleDB.Article.CONTENT_PAGE_ITEM_URI)
                    .withSelection(
                        " ( channel= ? AND includesModules = 1) ",
                        arrayOf(fetchConfig.resolveChannelCode())
                    )
                    .build()
            )
        }
        for (valueList in articleData) {
            insertNewOps.add(createInsertOp(MolArticleDB.Article.CONTENT_PAGE_ITEM_URI, valueList, fetchConfig))
        }
        return insertNewOps
    }

    fun createInsertOp(
        uri: Uri,
        contentValues: ContentValues,
        fetchConfig: ChannelFetchConfig
    ): ContentProviderOperation {
        val insertOperationBuilder = ContentProviderOperation.newInsert(uri)
            .withYieldAllowed(true)

        // Only rows carrying an ordering are tagged; the passed ContentValues is modified in
        // place.
        if (contentValues.getAsString("ordering") != null) {
            contentValues.put(
                "channel", fetchConfig.resolveChannelCode()
            )

            contentValues.put(
                "sortType", SortType.EDITOR.asParam()
            )

            contentValues.put(
                "includesModules", 1
            )
        }
        // Every row, tagged or not, carries this option key.
        contentValues.put("com.lanrezo.online.repository.database.opt.INSERT_WITH_REPLACE", true)

        return insertOperationBuilder.withValues(contentValues).build()
    }


    fun executeBatchInsert(context: Context, insertNewOps: ArrayList<ContentProviderOperation>) {
        // Remote and operation failures are logged and swallowed; the caller gets no signal.
        try {
            context.contentResolver.applyBatch(
                MolArticleDB.AUTHORITY,
                insertNewOps
            )
        } catch (e: RemoteException) {
            Timber.e(e, "RemoteException")
        } catch (e: OperationApplicationException) {
            Timber.e(e, "OperationApplicationException: ")
        }
    }

    @JvmStatic
    fun isServiceRunning(serviceClass: Class<*>, context: Context): Boolean {
        val manager =
            context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // Compares fully qualified class names against every running service listed.
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                return true
            }
        }
        return false
    }

    enum class SortType {
        EDITOR, LATEST, RELATED, READ_LATER;

        fun asParam(): String {
            // Locale.UK keeps the lowercase stable; READ_LATER becomes "read_later".
            return toString().lowercase(Locale.UK)
        }
    }
}
