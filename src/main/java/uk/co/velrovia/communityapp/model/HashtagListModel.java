/*
 * Parses a page of HashtagModel items and its MetaModel from JSON, using Gson with custom
 * deserializers for the list and for each hashtag. Nothing here saves the hashtags.
 */
package uk.co.velrovia.communityapp.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.HashtagListModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.HashtagModelDeserializer;

public class HashtagListModel extends Model {

    private List<HashtagModel> items;
    /**
     * Paging information for the items, set during parsing or through setMeta.
     */
    private MetaModel meta;

    public List<HashtagModel> getItems() {
        return items;
    }

    public void setItems(List<HashtagModel> items) {
        this.items = items;
    }

    public MetaModel getMeta() {
        return meta;
    }

    public void setMeta(MetaModel meta) {
        this.meta = meta;
    }

    @Override
    public String getUid() {
        return null;
    }

    public static HashtagListModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        // Registering the hashtag adapter next to the list adapter sends any HashtagModel met
        // during parsing through its custom deserializer.
        gsonB.registerTypeAdapter(HashtagListModel.class, new HashtagListModelDeserializer());
        gsonB.registerTypeAdapter(HashtagModel.class, new HashtagModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, HashtagListModel.class);
    }
}
