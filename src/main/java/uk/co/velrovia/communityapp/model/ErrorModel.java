/*
 * Holds the name, code, status and message of a server error. buildFromJson parses it through
 * ErrorModelDeserializer, and the nested Exception carries the model with its message as the
 * exception message.
 */
package uk.co.velrovia.communityapp.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;

import uk.co.velrovia.communityapp.Model;
import uk.co.velrovia.communityapp.model.deserializer.ErrorModelDeserializer;

/**
 * Error envelope of a non-200 response. getUid always returns null.
 */
public class ErrorModel extends Model {

    private String name;
    private int code;
    private int status;
    private String message;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String getUid() {
        return null;
    }

    /**
     * Gson returns null for an empty string.
     */
    public static ErrorModel buildFromJson(String json) {
        GsonBuilder gsonB = new GsonBuilder();
        gsonB.registerTypeAdapter(ErrorModel.class, new ErrorModelDeserializer());
        // A new Gson with the deserializer is built on each call; malformed JSON makes fromJson
        // throw JsonSyntaxException.
        Gson gson = gsonB.create();
        return gson.fromJson(json, ErrorModel.class);
    }

    /**
     * Carries a server error out of an ApiRequest.Callback, whose error method may only throw
     * IOException.
     */
    public static class Exception extends IOException {

        private final ErrorModel errorModel;

        public Exception(ErrorModel errorModel) {
            // A null model gives a null exception message, and getErrorModel then returns null.
            super(errorModel != null ? errorModel.getMessage() : null);
            this.errorModel = errorModel;
        }

        public ErrorModel getErrorModel() {
            return errorModel;
        }
    }
}
