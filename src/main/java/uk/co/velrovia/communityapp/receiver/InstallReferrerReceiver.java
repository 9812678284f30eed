package uk.co.velrovia.communityapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.velrovia.communityapp.util.Constants;

/**
 * Keeps the referrer of the install broadcast (com.android.vending.INSTALL_REFERRER) in
 * REFERRER_SP, from where register sends it as the invite code.
 */
public class InstallReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            context.getSharedPreferences(Constants.REFERRER_SP, Context.MODE_PRIVATE).edit()
                    .putString("referrer", referrer).apply();
        }
    }
}
