/*
 * Parses a page of LabelModel items with its MetaModel from JSON and stores the labels through
 * RushORM. buildFromJson configures Gson with custom deserializers for the list and label types.
 * save() calls registerWithId on each label and writes the list in one batch.
 */
package uk.co.velrovia.communityapp.model;

import co.uk.rushorm.core.RushCore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.LabelListModelDeserializer;
import uk.co.velrovia.communityapp.model.deserializer.LabelModelDeserializer;

public class LabelListModel extends Model {

    private static String TAG = "LabelListModel";
    private List<LabelModel> items;
    private MetaModel meta;

    public List<LabelModel> getItems() {
        return items;
    }

    public void setItems(List<LabelModel> items) {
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

    public static LabelListModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(LabelListModel.class, new LabelListModelDeserializer());
        gsonB.registerTypeAdapter(LabelModel.class, new LabelModelDeserializer());
        Gson gson = gsonB.create();
        return gson.fromJson(json, LabelListModel.class);
    }

    public void save() {
        // Registration runs on every item before the batch save. A null items list makes this loop
        // throw.
        for (LabelModel model : items) {
            model.registerWithId();
        }
        RushCore.getInstance().save(items);
    }
}
