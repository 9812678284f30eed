/*
 * Plays one video whose address comes from the launching Intent's "videoUrl" extra, and shows an
 * IMA preroll first when the ad_tag_url string is not empty. onCreate wires the player, copies the
 * cookies stored for the login URL into a CookieManager for the render builder, and, for prerolls,
 * creates an AdsLoader. onPrepared then either requests ads or starts content. Ad events drive the
 * content: pause and resume requests toggle mIsAdDisplayed and pause or start the player, and any
 * ad error starts content. mIsAdDisplayed is also read by the progress provider, onPause and
 * onResume.
 */
package uk.co.velrovia.communityapp.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.net.CookieManager;
import java.net.HttpCookie;

import okhttp3.Cookie;

import uk.co.velrovia.communityapp.CommunityApplication;
import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.util.ApiRequest;
import uk.co.velrovia.communityapp.util.Util;
import uk.co.velrovia.communityapp.util.VelroviaRenderBuilder;
import uk.co.velrovia.communityapp.view.VelroviaVideoControls;

public class VideoPlayerActivity extends AppCompatActivity implements OnPreparedListener, OnCompletionListener,
        AdErrorEvent.AdErrorListener, AdEvent.AdEventListener {
    private static String TAG = "VideoPlayerActivity";
    private EMVideoView player;
    private boolean autoStart = true;
    /**
     * Set once in onCreate from the ad tag resource and never cleared, so it decides both whether
     * the IMA objects exist and whether onPrepared requests ads.
     */
    private boolean hasPreroll = false;

    /**
     * True only between CONTENT_PAUSE_REQUESTED and CONTENT_RESUME_REQUESTED, while an ad owns the
     * screen.
     */
    private boolean mIsAdDisplayed;

    AdsLoader mAdsLoader;
    AdsManager mAdsManager;
    ImaSdkFactory mSdkFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Util.hideStatusBar(this);

        player = findViewById(R.id.videoPlayer);
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);

        VelroviaVideoControls controls = new VelroviaVideoControls(getApplicationContext());

        player.setControls(controls);

        // pass cookie
        CookieManager cookieManager = new CookieManager();
        for (Cookie cookie : CommunityApplication.api().getCookieJar().loadForRequest(ApiRequest.Builder.buildUrl(ApiRequest.Endpoints.LOGIN, null))) {
            // HttpCookie.parse returns a list; only its first cookie is kept, one per OkHttp
            // cookie.
            HttpCookie resultCookie = HttpCookie.parse(cookie.toString()).get(0);

            // A null URI adds the cookie to the store without tying it to any URI.
            cookieManager.getCookieStore().add(null, resultCookie);
        }
        player.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")),
                new VelroviaRenderBuilder(getApplicationContext(), com.google.android.exoplayer.util.Util.getUserAgent(getApplicationContext(), "uk.co.velrovia.communityApp"),
                        getIntent().getStringExtra("videoUrl"), cookieManager));

        // to check prerolls
        if (getString(R.string.ad_tag_url).length() > 0) {
            // Any non-empty tag turns prerolls on; an empty resource string leaves mSdkFactory and
            // mAdsLoader null, which requestAds relies on never being reached.
            hasPreroll = true;
        }

        // setup ad stuff
        if (hasPreroll) {
            mSdkFactory = ImaSdkFactory.getInstance();
            mAdsLoader = mSdkFactory.createAdsLoader(getApplicationContext());
            mAdsLoader.addAdErrorListener(this);
            mAdsLoader.addAdsLoadedListener(new AdsLoader.AdsLoadedListener() {
                @Override
                public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
                    mAdsManager = adsManagerLoadedEvent.getAdsManager();
                    mAdsManager.addAdErrorListener(VideoPlayerActivity.this);
                    mAdsManager.addAdEventListener(VideoPlayerActivity.this);
                    // init() leads to the LOADED event, which onAdEvent answers by starting the
                    // ad.
                    mAdsManager.init();
                }
            });
        }
    }

    @Override
    public void onPrepared() {
        // With a preroll, content does not start here; it starts later on CONTENT_RESUME_REQUESTED
        // or on an ad error.
        if (hasPreroll && autoStart) {
            requestAds(getString(R.string.ad_tag_url));
        } else if(autoStart) {
            player.start();
        }
    }

    private void requestAds(String adsTag) {
        // Create the container for our ad
        AdDisplayContainer adDisplayContainer = mSdkFactory.createAdDisplayContainer();
        adDisplayContainer.setAdContainer(player);

        // Create an AdsRequest object to hold our ad tag
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adsTag);
        request.setAdDisplayContainer(adDisplayContainer);

        // Provide updates to the SDK on playback state
        request.setContentProgressProvider(new ContentProgressProvider() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                if (mIsAdDisplayed) {
                    // While an ad plays, the SDK gets no content position, so it cannot schedule
                    // further ads against a paused timeline.
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                } else {
                    return new VideoProgressUpdate(player.getCurrentPosition(),
                            player.getDuration());
                }
            }
        });

        mAdsLoader.requestAds(request);
    }

    @Override
    protected void onPause() {
        // Pauses whichever is on screen: the ad while one is showing, otherwise the content
        // player.
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.pause();
        } else {
            player.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Only a showing ad is resumed here; content playback is not restarted by this method.
        if (mAdsManager != null && mIsAdDisplayed) {
            mAdsManager.resume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the player, and the ad manager if an ad is still loaded.
        player.release();
        // mAdsManager is null when there was no preroll or after ALL_ADS_COMPLETED already
        // destroyed it.
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCompletion() {
        // Clearing autoStart means any later onPrepared neither requests ads again nor starts
        // playback on its own.
        autoStart = false;
        // The video is rewound to the start and held paused instead of replaying.
        if (player.restart()) {
            player.pause();
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e(TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
        // An ad failure from either the loader or the manager falls back to playing the content,
        // so the video is not left blank.
        player.start();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.i(TAG, "Event: " + adEvent.getType());

        switch (adEvent.getType()) {
            case LOADED:
                // start playing the ad as soon as it is loaded
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // When this event occurs, content should be paused.
                mIsAdDisplayed = true;
                player.pause();
                break;
            case CONTENT_RESUME_REQUESTED:
                // When this event occurs, content should be resumed.
                mIsAdDisplayed = false;
                player.start();
                break;
            case ALL_ADS_COMPLETED:
                if (mAdsManager != null) {
                    // Nulling the manager makes onPause, onResume and onDestroy skip the ad branch
                    // afterwards.
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                break;
            default:
                break;
        }
    }
}
