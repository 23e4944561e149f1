/*
 * An elliptic-curve JSON Web Key that only passes its JSON to the base key.
 */
package com.adyen.threeds2.internal.jose.jwk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An elliptic-curve JSON Web Key.
 */
public final class ECJsonWebKey extends JsonWebKey {

    ECJsonWebKey(JSONObject json) throws JSONException {
        super(json);
    }
}
