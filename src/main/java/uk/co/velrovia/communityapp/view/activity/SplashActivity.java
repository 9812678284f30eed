package uk.co.velrovia.communityapp.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import uk.co.velrovia.communityapp.R;
import uk.co.velrovia.communityapp.analytics.AnalyticsHelper;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.util.Util;

/**
 * Class for Splash Screen.
 * Check the login status and render sign-in page or navigation activity.
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Only created on the logged-in path with a non-empty unit id.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set status bar color
        Util.setStatusBarColor(this, R.color.SplashBgColor);
        // tracking to analytics
        AnalyticsHelper.getInstance().trackShowSponsorshipScreen();
        // check login status
        if (UserModel.isLoggedIn()) {
            // check if ad unit id was filled in.
            if (! getString(R.string.admob_splash_unit_id).isEmpty()) {
                // open interstitial ad
                interstitialAd = new InterstitialAd(this);
                interstitialAd.setAdUnitId(getString(R.string.admob_splash_unit_id));
                interstitialAd.loadAd(new AdRequest.Builder().build());
                // add ad listener
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // open ad as soon as it is loaded
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClosed() {
                        // switch the activity to NavigationActivity
                        openNavigation();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        // no ad to show: go on to NavigationActivity
                        openNavigation();
                    }
                });
            } else {
                openNavigation();
            }
        } else {
            // switch the activity to SignInActivity
            openSignIn();
        }
    }

    /**
     * Trigger SignIn Activity.
     */
    private void openSignIn() {
        startActivity(new Intent(this, SignInActivity.class));
        // Zero resources turn off the transition animation, so the splash hands over without a
        // visible change. finish() takes the splash off the back stack, so Back does not return
        // here.
        overridePendingTransition(0, 0);
        finish();
    }

    /**
     * Trigger Navigation Activity.
     */
    private void openNavigation() {
        // Same handover as openSignIn: no animation, and the splash is finished.
        startActivity(new Intent(getApplicationContext(), NavigationActivity.class));
        overridePendingTransition(0, 0);
        finish();
    }
}
