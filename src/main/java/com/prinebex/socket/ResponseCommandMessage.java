/*
 * Wraps a JSON object, initially empty, under the COMMANDS message type.
 */
package com.prinebex.socket;

import com.google.gson.JsonObject;

public class ResponseCommandMessage {

    public static final String TYPE="COMMANDS";
    JsonObject responseToServer;

    ResponseCommandMessage(){
        responseToServer = new JsonObject();
    }
}
