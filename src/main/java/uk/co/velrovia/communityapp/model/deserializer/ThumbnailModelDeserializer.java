/*
 * Builds a ThumbnailModel from the "small", "medium" and "large" URL strings, passing each through
 * Util.getUrlWithoutParameters before storing it.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.net.URISyntaxException;

import uk.co.velrovia.communityapp.model.ThumbnailModel;
import uk.co.velrovia.communityapp.util.Util;

public class ThumbnailModelDeserializer implements JsonDeserializer<ThumbnailModel> {
    @SuppressWarnings("unused")
    @Override
    public ThumbnailModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        ThumbnailModel thumbnailModel = new ThumbnailModel();

        // All three conversions share one try, so a URISyntaxException on an earlier size skips
        // the later ones; a bad "small" leaves medium and large unset too.
        try {
            thumbnailModel.setSmall(Util.getUrlWithoutParameters(jsonObject.get("small").getAsString()));
            thumbnailModel.setMedium(Util.getUrlWithoutParameters(jsonObject.get("medium").getAsString()));
            thumbnailModel.setLarge(Util.getUrlWithoutParameters(jsonObject.get("large").getAsString()));
        } catch (URISyntaxException e) {
            // The error is reported to Crashlytics and printed, and the partly filled model is
            // still returned instead of failing deserialization.
            Crashlytics.logException(e);
            e.printStackTrace();
        }

        return thumbnailModel;
    }
}
