/*
 * Reads a login response into a LoginModel. The token comes from the "data" object when there is
 * one, and the top-level "success" flag is taken when it is not null.
 */
package uk.co.velrovia.communityapp.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import uk.co.velrovia.communityapp.model.LoginModel;

public class LoginModelDeserializer implements JsonDeserializer<LoginModel> {
    @SuppressWarnings("unused")
    @Override
    public LoginModel deserialize(JsonElement element, Type type, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = element.getAsJsonObject();
        // dataObject is null when "data" is JSON null, so every later use of it must be guarded.
        JsonObject dataObject = jsonObject.get("data").isJsonNull() ? null : jsonObject.get("data").getAsJsonObject();

        LoginModel loginModel = new LoginModel();

        // Short-circuiting skips a null "data", and the second test skips a "data" object that has
        // no "token".
        if (!jsonObject.get("data").isJsonNull() && dataObject.get("token") != null) {
            loginModel.setToken(dataObject.get("token").getAsString());
        }

        if (!jsonObject.get("success").isJsonNull()) {
            loginModel.setSuccess(jsonObject.get("success").getAsBoolean());
        }

        return loginModel;
    }
}
