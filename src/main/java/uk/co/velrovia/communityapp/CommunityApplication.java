/*
 * Sets up process-wide services once in onCreate, in a fixed order: crash reporting, the Fresco
 * image pipeline on the cookie-carrying API client, the Rush ORM with six model classes, the
 * static context, upload settings, AdMob when an app id is configured, and analytics. The static
 * getContext and api accessors then give any code the application context and the shared
 * ApiRequest. Both accessors depend on onCreate having reached the line that stores the context.
 */
package uk.co.velrovia.communityapp;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

import co.uk.rushorm.android.AndroidInitializeConfig;
import co.uk.rushorm.core.Rush;
import co.uk.rushorm.core.RushCore;

import com.crashlytics.android.Crashlytics;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.android.gms.ads.MobileAds;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;

import net.gotev.uploadservice.UploadService;
import net.gotev.uploadservice.okhttp.OkHttpStack;

import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.LabelModel;
import uk.co.velrovia.communityapp.model.NotificationModel;
import uk.co.velrovia.communityapp.model.ThumbnailModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.FrescoImagePipelineConfigFactory;

public class CommunityApplication extends MultiDexApplication {

    private static Context context;
    private Activity currentActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());

        // ApiRequest.getInstance(this) is called directly here because the static context is still
        // unassigned, so api() would pass null at this point.
        Fresco.initialize(this,
            FrescoImagePipelineConfigFactory.newBuilder(this, ApiRequest.getInstance(this).withCookies().getClient()).build()
        );

        RushCore.initialize(
                    new AndroidInitializeConfig(getApplicationContext(), new ArrayList<Class<? extends Rush>>(){{
                        add(UserModel.class);
                        add(AssetModel.class);
                        add(CommentModel.class);
                        add(NotificationModel.class);
                        add(ThumbnailModel.class);
                        add(LabelModel.class);
                    }}));

        // This must run before api() is first used below, since api() reads this field.
        CommunityApplication.context = this;

        //Setup the Upload Service library
        UploadService.NAMESPACE = BuildConfig.APPLICATION_ID;
        UploadService.HTTP_STACK = new OkHttpStack(api().getClient());
        // 5 * 1000000 gives 5,000,000 bytes per chunk, a decimal rather than a binary megabyte.
        UploadService.CHUNK_SIZE = 5 * 1000000; //5MB
        UploadService.INITIAL_RETRY_WAIT_TIME = 5000;
        // With the maximum equal to the initial wait, the wait between retries cannot rise above
        // 5000.
        UploadService.MAX_RETRY_WAIT_TIME = 5000;

        //Setup AdMob Ads
        String admobAppId = getString(R.string.admob_app_id);
        // An empty admob_app_id string skips ad initialisation entirely.
        if (!admobAppId.isEmpty()) {
            MobileAds.initialize(this, admobAppId);
        }

        //Initialise the analytics helper class
        AnalyticsHelper.getInstance().initialise();
        AnalyticsHelper.getInstance().trackAppLaunch();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Context getContext() {
        return context;
    }

    public static ApiRequest api() {
        return ApiRequest.getInstance(getContext());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
