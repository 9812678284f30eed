/*
 * Maps one asset JSON object onto an AssetModel field by field. Scalars are read directly, while
 * nested comments, thumbnail and user go to the Gson context, so whatever adapters are registered
 * for those types are applied. Members guarded by isJsonNull may carry an explicit JSON null and
 * are then left unset; every other member read here is expected to be present and non-null.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.CommentModel;
import uk.co.velrovia.communityapp.model.ThumbnailModel;
import uk.co.velrovia.communityapp.model.UserModel;
import uk.co.velrovia.communityapp.util.Util;

public class AssetModelDeserializer implements JsonDeserializer<AssetModel> {
    @SuppressWarnings("unused")
    @Override
    public AssetModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        AssetModel assetModel = new AssetModel();
        assetModel.setUid(jsonObject.get("uid").getAsString());
        // The raw "created" string is passed to Util.getLocalDateFromUTCString, and only its
        // result is stored.
        assetModel.setCreated(Util.getLocalDateFromUTCString(jsonObject.get("created").getAsString()));
        // The isJsonNull guard handles a member sent as null; the key itself still has to appear
        // in the object.
        if (!jsonObject.get("name").isJsonNull()) {
            assetModel.setName(jsonObject.get("name").getAsString());
        }
        assetModel.setSlug(jsonObject.get("slug").getAsString());
        assetModel.setStatusId(jsonObject.get("statusId").getAsInt());
        if (!jsonObject.get("description").isJsonNull()){
            assetModel.setDescription(jsonObject.get("description").getAsString());
        }
        if (!jsonObject.get("link").isJsonNull()){
            assetModel.setLink(jsonObject.get("link").getAsString());
        }
        if (!jsonObject.get("path").isJsonNull()){
            assetModel.setPath(jsonObject.get("path").getAsString());
        }
        // The integer read from "portrait" is stored as the orientation as it is, with no mapping
        // applied here.
        assetModel.setOrientation(jsonObject.get("portrait").getAsInt());
        assetModel.setWidth(jsonObject.get("width").getAsInt());
        assetModel.setHeight(jsonObject.get("height").getAsInt());
        // Each comment goes through whatever adapter the context holds for CommentModel, and
        // Arrays.asList then wraps the result as a fixed-size list.
        CommentModel[] commentsArray = context.deserialize(jsonObject.get("comments"), CommentModel[].class);
        List<CommentModel> commentList = Arrays.asList(commentsArray);
        assetModel.setComments(commentList);
        assetModel.setCommentCount(jsonObject.get("commentCount").getAsInt());
        assetModel.setLikeCount(jsonObject.get("likeCount").getAsInt());
        assetModel.setLiked(jsonObject.get("isLiked").getAsBoolean());
        // The explicit type argument pins the generic return of deserialize to ThumbnailModel for
        // the setter call.
        assetModel.setThumbnail(context.<ThumbnailModel>deserialize(jsonObject.get("thumbnail"), ThumbnailModel.class));
        if (!jsonObject.get("url").isJsonNull()){
            assetModel.setUrl(jsonObject.get("url").getAsString());
        }
        if (!jsonObject.get("mobileUrl").isJsonNull()){
            assetModel.setMobileUrl(jsonObject.get("mobileUrl").getAsString());
        }
        if (!jsonObject.get("shareUrl").isJsonNull()){
            assetModel.setShareUrl(jsonObject.get("shareUrl").getAsString());
        }
        assetModel.setAssetType(jsonObject.get("assetType").getAsString());
        assetModel.setPinned(jsonObject.get("isPinned").getAsBoolean());

        UserModel user = context.deserialize(jsonObject.get("user"), UserModel.class);
        assetModel.setUser(user);


        return assetModel;
    }
}
