/*
 * Turns the messageExtension array of a challenge response into MessageExtension values through
 * dispatch. dispatch checks that each element is an object and then reads its name, id, optional
 * version and data. The reads go through the JSON object readers, and getOrThrow throws their
 * Result. The first bad element or field therefore stops the whole list with a
 * ThreeDS2ChallengeException.
 */
package com.adyen.threeds2.internal.api.challenge.model;

import com.adyen.threeds2.internal.api.JsonObjectExtensionsKt;
import com.adyen.threeds2.internal.exception.ThreeDS2ChallengeException;
import com.adyen.threeds2.internal.result.MessageField;

import java.util.ArrayList;
import java.util.List;

import kotlinx.serialization.json.JsonArray;
import kotlinx.serialization.json.JsonObject;

/**
 * One entry of the messageExtension array of a challenge response.
 */
public final class MessageExtension {

    private final String name;
    private final String id;
    private final String version;
    private final JsonObject data;

    private MessageExtension(JsonObject jsonObject) throws ThreeDS2ChallengeException {
        // Name and id are required strings, version may be absent or null, and data must be a JSON
        // object.
        this.name = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.MESSAGE_EXTENSION_NAME).getOrThrow();
        this.id = (String) JsonObjectExtensionsKt.getString(jsonObject, MessageField.MESSAGE_EXTENSION_ID).getOrThrow();
        this.version = (String) JsonObjectExtensionsKt.getOptString(jsonObject, MessageField.MESSAGE_EXTENSION_VERSION).getOrThrow();
        this.data = (JsonObject) JsonObjectExtensionsKt.getJsonObject(jsonObject, MessageField.MESSAGE_EXTENSION_DATA).getOrThrow();
    }

    /**
     * Parses args[0], the messageExtension array, into a list of extensions in array order. The
     * three ints have no effect.
     */
    public static Object dispatch(Object[] args, int i, int i1, int i2) throws ThreeDS2ChallengeException {
        // args[0] must be a JsonArray; an empty array yields an empty list.
        JsonArray array = (JsonArray) args[0];
        List<MessageExtension> extensions = new ArrayList<>();
        for (int position = 0; position < array.size(); position++) {
            // An element that is not an object fails as invalid format naming MESSAGE_EXTENSION,
            // for example a plain string at position 2.
            JsonObject entry = (JsonObject) JsonObjectExtensionsKt.asJsonObject(array.get(position),
                    MessageField.MESSAGE_EXTENSION).getOrThrow();
            extensions.add(new MessageExtension(entry));
        }
        return extensions;
    }

    public String getName() {
        return this.name;
    }

    public String getId() {
        return this.id;
    }

    public String getVersion() {
        return this.version;
    }

    public JsonObject getData() {
        return this.data;
    }
}
