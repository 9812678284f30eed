/*
 * Parses a list of FlagModel items from JSON, using Gson with custom list and flag deserializers.
 * Unlike the other list wrappers it has no MetaModel and no save method.
 */
package uk.co.velrovia.communityapp.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.FlagModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.FlagsListModelDeserializer;

public class FlagsListModel extends Model {

    private List<FlagModel> items;

    public List<FlagModel> getItems() {
        return items;
    }

    public void setItems(List<FlagModel> items) {
        this.items = items;
    }

    /**
     * No identifier of its own, so it returns null.
     */
    @Override
    public String getUid() {
        return null;
    }

    public static FlagsListModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(FlagsListModel.class, new FlagsListModelDeserializer());
        gsonB.registerTypeAdapter(FlagModel.class, new FlagModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, FlagsListModel.class);
    }
}
