/*
 * Builds a paged asset list from an envelope whose "data" object holds an "items" array and an
 * optional "_meta" paging block. Each item is turned into an AssetModel by the Gson context, and
 * the paging numbers are copied one by one into a MetaModel.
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

import uk.co.velrovia.communityapp.model.AssetListModel;
import uk.co.velrovia.communityapp.model.AssetModel;
import uk.co.velrovia.communityapp.model.MetaModel;

public class AssetListModelDeserializer implements JsonDeserializer<AssetListModel> {
    @SuppressWarnings("unused")
    @Override
    public AssetListModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();

        AssetModel[] assets = context.deserialize(dataObject.get("items"), AssetModel[].class);
        // Arrays.asList wraps the array in a fixed-size list, so callers can replace items but
        // cannot add or remove them.
        List<AssetModel> assetList = Arrays.asList(assets);

        AssetListModel assetListModel = new AssetListModel();
        assetListModel.setItems(assetList);

        // A missing "_meta" leaves the list's meta unset; when it is present, all four counters
        // must be there.
        if (dataObject.get("_meta") != null) {
            JsonObject metaJsonObject = dataObject.get("_meta").getAsJsonObject();
            MetaModel meta = new MetaModel();
            meta.setTotalCount(metaJsonObject.get("totalCount").getAsInt());
            meta.setPageCount(metaJsonObject.get("pageCount").getAsInt());
            meta.setCurrentPage(metaJsonObject.get("currentPage").getAsInt());
            meta.setPerPage(metaJsonObject.get("perPage").getAsInt());
            assetListModel.setMeta(meta);
        }

        return assetListModel;
    }
}
