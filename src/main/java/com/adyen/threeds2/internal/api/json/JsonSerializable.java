package com.adyen.threeds2.internal.api.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An object that writes itself as a JSON object.
 */
public interface JsonSerializable {
    JSONObject serialize() throws JSONException;
}
