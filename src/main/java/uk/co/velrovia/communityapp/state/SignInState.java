/*
 * Holds the values a sign-in flow needs (credentials, social-login tokens, a username, three text
 * messages and an int index) and carries them through an Android Parcel. The Parcel constructor
 * and writeToParcel must stay in step: the base State part goes first, then this class's fields in
 * one fixed order.
 */
package uk.co.velrovia.communityapp.state;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import uk.co.velrovia.communityapp.State;

public class SignInState extends State {

    private String email;
    private String password = "";
    private String rePassword = "";

    private int signInSelectedChild;

    // facebook
    private String facebookAccessToken;

    private String username;

    // twitter
    private String twitterAuthToken;
    private String twitterSecretToken;

    private String registerCompleteText;
    private String loginText;
    private String recoverPasswordText;

    public SignInState() {
        super();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Each readString takes the next
     * string, so reordering one method alone shifts every later value into the wrong field. Only
     * fields written there come back; the others keep their defaults.
     */
    public SignInState(Parcel in) {
        super(in);
        this.email = in.readString();
        this.password = in.readString();
        this.rePassword = in.readString();
        this.facebookAccessToken = in.readString();
        this.username = in.readString();
        this.registerCompleteText = in.readString();
        this.loginText = in.readString();
        this.recoverPasswordText = in.readString();
        // The int comes last because it is written last, after every string.
        this.signInSelectedChild = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base class writes first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.email);
        dest.writeString(this.password);
        dest.writeString(this.rePassword);
        dest.writeString(this.facebookAccessToken);
        dest.writeString(this.username);
        dest.writeString(this.registerCompleteText);
        dest.writeString(this.loginText);
        dest.writeString(this.recoverPasswordText);
        dest.writeInt(this.signInSelectedChild);
    }

    /**
     * Android uses this CREATOR to rebuild instances from a Parcel; both methods delegate to the
     * Parcel constructor or a plain array.
     */
    public static Parcelable.Creator<SignInState> CREATOR = new Parcelable.Creator<SignInState>() {
        @Override
        public SignInState createFromParcel(Parcel source) {
            return new SignInState(source);
        }

        @Override
        public SignInState[] newArray(int size) {
            return new SignInState[size];
        }
    };

    public String getEmail() {
        return email;
    }

    public void setEmail(@NonNull String email) {
        this.email = email;
    }

    public @NonNull String getPassword() {
        return password;
    }

    public void setPassword(@NonNull String password) {
        this.password = password;
    }

    public String getRePassword() {
        return rePassword;
    }

    public void setRePassword(String rePassword) {
        this.rePassword = rePassword;
    }

    public int getSignInSelectedChild() {
        return signInSelectedChild;
    }

    public void setSignInSelectedChild(int signInSelectedChild) {
        this.signInSelectedChild = signInSelectedChild;
    }

    public String getFacebookAccessToken() {
        return facebookAccessToken;
    }

    public void setFacebookAccessToken(String facebookAccessToken) {
        this.facebookAccessToken = facebookAccessToken;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTwitterAuthToken() {
        return twitterAuthToken;
    }

    public void setTwitterAuthToken(String twitterAuthToken) {
        this.twitterAuthToken = twitterAuthToken;
    }

    public String getTwitterSecretToken() {
        return twitterSecretToken;
    }

    public void setTwitterSecretToken(String twitterSecretToken) {
        this.twitterSecretToken = twitterSecretToken;
    }

    public String getRegisterCompleteText() {
        return registerCompleteText;
    }

    public void setRegisterCompleteText(String registerCompleteText) {
        this.registerCompleteText = registerCompleteText;
    }

    public String getLoginText() {
        return loginText;
    }

    public void setLoginText(String loginText) {
        this.loginText = loginText;
    }

    public String getRecoverPasswordText() {
        return recoverPasswordText;
    }

    public void setRecoverPasswordText(String recoverPasswordText) {
        this.recoverPasswordText = recoverPasswordText;
    }
}
