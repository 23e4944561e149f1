package com.adyen.threeds2.internal.jose.jwk;

import com.adyen.threeds2.internal.jose.jwe.CryptoContext;

import java.security.PrivateKey;
import java.security.PublicKey;

import javax.security.auth.Destroyable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON Web Key that holds a public key and, when known, its private key.
 */
public abstract class JsonWebKeyPair extends JsonWebKey implements Destroyable {

    JsonWebKeyPair(JSONObject json) throws JSONException {
        super(json);
    }

    JsonWebKeyPair(String id, String type) {
        super(id, type);
    }

    public abstract PrivateKey getPrivateKey();

    public abstract PublicKey getPublicKey();

    /**
     * The key's public members only, as a JSON Web Key.
     */
    public abstract JSONObject toPublicJson();

    /**
     * A context that encrypts for this key with a fresh content encryption key.
     */
    public abstract CryptoContext generateCryptoContext() throws JSONException;
}
