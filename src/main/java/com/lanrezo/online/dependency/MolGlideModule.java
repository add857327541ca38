/*
 * Configures Glide through its builder, using settings read from ChannelStore when the module is
 * constructed. The builder gets a factory that builds a cache under getGlideCacheDir, an object
 * sized from the context, and request options preferring RGB_565. getGlideCacheDir tries the
 * external cache directory first and falls back to the app's internal cache.
 */
package com.lanrezo.online.dependency;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.bumptech.glide.f.g;
import com.bumptech.glide.load.engine.a.k;
import com.bumptech.glide.load.engine.b.e;
import com.bumptech.glide.load.engine.b.i;
import com.lanrezo.online.stores.prefs.ChannelStore;

import java.io.File;

import timber.log.Timber;

public class MolGlideModule implements com.bumptech.glide.d.c {
    private ChannelStore settings = AppDependencies.getInstance().getChannelStore();
    /**
     * Field initializers run in declaration order, so settings must come before the two fields
     * that read it.
     */
    private final Integer cacheSizeMb = settings.getDiskCacheSizeMb();
    /**
     * Defaults to false when the preference is missing.
     */
    private boolean developerMode = settings.getPreference(Boolean.class, "developer_mode", Boolean.valueOf(false));

    @Override
    public void a(Context context, d_2 builder) {
        g requestOptions = new g().a(com.bumptech.glide.load.b_2.PREFER_RGB_565);
        int defaultMemorySize = new i.a_2(context).a().b();
        // In developer mode a configured size (in MB) replaces the default 1 GB disk cache.
        int cacheSize = 1024 * 1024 * (developerMode && cacheSizeMb != null ? cacheSizeMb : 1024);
        // The lambda runs only when the builder invokes it, so directory creation is deferred.
        // Example: developer mode with cacheSizeMb 256 gives 1024*1024*256 = 268435456 bytes;
        // otherwise 1073741824.
        builder.a(() -> createDiskCache(context, cacheSize))
               .a(new k(defaultMemorySize))
               .a(requestOptions);
    }

    /**
     * Registers nothing; the registry is left unchanged.
     */
    @Override
    public void a(Context context, c_2 glide, Registry registry) {
    }

    private static com.bumptech.glide.load.engine.b.a_2 createDiskCache(Context context, int diskCacheSizeBytes) {
        return e.a(getGlideCacheDir(context), diskCacheSizeBytes);
    }

    /**
     * Public so other code can reach the same directory.
     */
    public static File getGlideCacheDir(Context context) {
        File glideCacheLocation = new File(context.getExternalCacheDir(), "glide-cache");
        glideCacheLocation.mkdirs();
        // Existence is checked rather than the mkdirs result, because mkdirs returns false when
        // the directory already exists.
        if (!glideCacheLocation.exists()) {
            Timber.e("Cache location does not exist, rollback to app cache");
            glideCacheLocation = new File(context.getCacheDir(), "glide-cache");
            glideCacheLocation.mkdirs();
        }
        // If both locations fail, the error is logged and the missing path is still returned.
        if (!glideCacheLocation.exists()) {
            Timber.e("Cache location still does not exist, now we have an issue :)");
        }
        return glideCacheLocation;
    }
}
