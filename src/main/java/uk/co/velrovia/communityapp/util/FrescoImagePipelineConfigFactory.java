/*
 * Builds a Fresco image pipeline config builder that downloads images through the given OkHttp
 * client. Its main disk cache logs each cache event to logcat. The caller gets the builder, not a
 * built config, so it can add settings before calling build().
 */
package uk.co.velrovia.communityapp.util;

import android.content.Context;
import android.util.Log;

import com.facebook.cache.common.CacheEvent;
import com.facebook.cache.common.CacheEventListener;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import okhttp3.OkHttpClient;

public class FrescoImagePipelineConfigFactory {
    private static final String TAG = "FrescoImagePipe";

    public static ImagePipelineConfig.Builder newBuilder(Context context,
                                                         OkHttpClient okHttpClient) {

        // Each callback logs the event kind and its cache key under TAG at debug level. onCleared
        // has no key and logs nothing.
        final CacheEventListener cacheEventListener = new CacheEventListener() {
            @Override
            public void onHit(CacheEvent event) {
                Log.d(TAG, "HIT: " + event.getCacheKey());
            }

            @Override
            public void onMiss(CacheEvent event) {
                Log.d(TAG, "MISS: " + event.getCacheKey());
            }

            @Override
            public void onWriteAttempt(CacheEvent event) {
                Log.d(TAG, "WRITEATTEMPT: " + event.getCacheKey());
            }

            @Override
            public void onWriteSuccess(CacheEvent event) {
                Log.d(TAG, "WRITESUCCESS: " + event.getCacheKey());
            }

            @Override
            public void onReadException(CacheEvent event) {
                Log.d(TAG, "READEXCEPTION: " + event.getCacheKey());
            }

            @Override
            public void onWriteException(CacheEvent event) {
                Log.d(TAG, "WRITEEXCEPTION: " + event.getCacheKey());
            }

            @Override
            public void onEviction(CacheEvent event) {
                Log.d(TAG, "EVICTED: " + event.getCacheKey());
            }

            @Override
            public void onCleared() {

            }

        };

        // The disk cache keeps the default settings for this context, with only the listener
        // attached.
        DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setCacheEventListener(cacheEventListener)
                .build();

        // The OkHttp fetcher routes image downloads through the caller's client, so they use that
        // client's interceptors and connection pool.
        return ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(diskCacheConfig)
                .setNetworkFetcher(new OkHttpNetworkFetcher(okHttpClient));
    }

}
