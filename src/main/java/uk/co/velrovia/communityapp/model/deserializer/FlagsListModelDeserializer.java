/*
 * Builds a FlagsListModel from an envelope whose "data" member is itself the array of flags, with
 * each flag converted by the Gson context as a FlagModel; no paging block is read.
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

import uk.co.velrovia.communityapp.model.FlagModel;
import uk.co.velrovia.communityapp.model.FlagsListModel;

public class FlagsListModelDeserializer implements JsonDeserializer<FlagsListModel> {
    @SuppressWarnings("unused")
    @Override
    public FlagsListModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();

        FlagModel[] flags = context.deserialize(jsonObject.get("data"), FlagModel[].class);
        // Arrays.asList keeps the array's order and fixes its size; unlike the other list
        // deserializers, there is no "items" wrapper here.
        List<FlagModel> flagList = Arrays.asList(flags);

        FlagsListModel flagListModel = new FlagsListModel();
        flagListModel.setItems(flagList);

        return flagListModel;
    }
}
