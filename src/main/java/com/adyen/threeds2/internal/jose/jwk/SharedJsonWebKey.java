package com.adyen.threeds2.internal.jose.jwk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A symmetric (octet sequence) JSON Web Key.
 */
public final class SharedJsonWebKey extends JsonWebKey {

    SharedJsonWebKey(JSONObject json) throws JSONException {
        super(json);
    }
}
