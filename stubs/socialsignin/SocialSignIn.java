/*
 * Stand-in for the Facebook and Twitter sign-in SDKs (they can't be had): no network and no
 * sign-in page. Each provider has one account on this device, made up on its first sign-in and
 * kept in the "SocialSignIn" preferences; signIn hands back that account's tokens. The API server
 * stand-in takes the token as the account's id.
 */
package socialsignin;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class SocialSignIn {

    public static final String FACEBOOK = "facebook";
    public static final String TWITTER = "twitter";

    private final String token;
    private final String secretToken;

    private SocialSignIn(String token, String secretToken) {
        this.token = token;
        this.secretToken = secretToken;
    }

    /** Signs in to the provider's account on this device. */
    public static SocialSignIn signIn(Context context, String provider) {
        SharedPreferences preferences = context.getSharedPreferences("SocialSignIn", Context.MODE_PRIVATE);
        String account = preferences.getString(provider, null);
        if (account == null) {
            account = provider + "-" + UUID.randomUUID().toString();
            preferences.edit().putString(provider, account).commit();
        }
        return new SocialSignIn(account, "secret-" + account);
    }

    /** The Facebook access token or the Twitter auth token. */
    public String getToken() {
        return token;
    }

    /** The Twitter secret token. */
    public String getSecretToken() {
        return secretToken;
    }
}
