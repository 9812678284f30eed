/*
 * Builds a UserModel field by field from one user JSON object and converts its UTC timestamps with
 * Util.getLocalDateFromUTCString. A null username does not fail the parse: it gets a placeholder
 * and is reported to Crashlytics. The fields updated, notificationsRead and followed are set only
 * when they are non-null, and every other field is read without a null check.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.util.Util;

public class UserModelDeserializer implements JsonDeserializer<UserModel> {
    private static String TAG = "UserModelDeserializer";

    @Override
    public UserModel deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();

        UserModel userModel = new UserModel();
        // The fields uid, facebookId, twitterId, created, followers, following, profileImage,
        // mobileUrl and isContributor must be present as non-null values, because getAsString,
        // getAsInt and getAsBoolean throw on a JSON null.
        userModel.setUid(jsonObject.get("uid").getAsString());

        // isJsonNull guards only against an explicit JSON null. The key itself must still exist,
        // because get returns null for a missing key.
        if(!jsonObject.get("username").isJsonNull()) {
            userModel.setUsername(jsonObject.get("username").getAsString());
        } else {
            // The placeholder "nn" keeps the model usable, and the whole JSON object is logged at
            // error level so that the bad record can be traced.
            userModel.setUsername("nn");
            Crashlytics.log(Log.ERROR, TAG, "null username detected: " + jsonObject.toString());
        }

        userModel.setFacebookId(jsonObject.get("facebookId").getAsString());
        userModel.setTwitterId(jsonObject.get("twitterId").getAsString());
        userModel.setCreated(Util.getLocalDateFromUTCString(jsonObject.get("created").getAsString()));
        // When the value is null the setter is skipped, and the model keeps whatever default
        // UserModel gives that field.
        if(!jsonObject.get("updated").isJsonNull()) {
            userModel.setUpdated(Util.getLocalDateFromUTCString(jsonObject.get("updated").getAsString()));
        }

        if(!jsonObject.get("notificationsRead").isJsonNull()) {
            userModel.setNotificationsRead(Util.getLocalDateFromUTCString(jsonObject.get("notificationsRead").getAsString()));
        }

        userModel.setFollowers(jsonObject.get("followers").getAsInt());
        userModel.setFollowing(jsonObject.get("following").getAsInt());
        if(!jsonObject.get("followed").isJsonNull()) {
            userModel.setFollowed(jsonObject.get("followed").getAsBoolean());
        }

        userModel.setProfileImage(jsonObject.get("profileImage").getAsString());
        userModel.setMobileUrl(jsonObject.get("mobileUrl").getAsString());
        userModel.setContributor(jsonObject.get("isContributor").getAsBoolean());
        return userModel;
    }
}
