/*
 * Unwraps a response envelope by handing its "data" member to the Gson context as an AssetModel
 * and storing the result in a fresh AssetDataModel; no other envelope member is read.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.AssetDataModel;
import uk.co.velrovia.communityapp.model.AssetModel;

public class AssetDataModelDeserializer implements JsonDeserializer<AssetDataModel> {
    @SuppressWarnings("unused")
    @Override
    public AssetDataModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        // If "data" is absent, the context receives null and returns null, so the wrapper then
        // holds no asset.
        AssetModel assetModel = context.deserialize(jsonObject.get("data"), AssetModel.class);

        AssetDataModel assetDataModel = new AssetDataModel();
        assetDataModel.setData(assetModel);

        return assetDataModel;
    }
}
