package com.prinebex.socket;

import android.nfc.tech.IsoDep;

import com.prinebex.socket.utils.DataUtils;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommandsMessageProcessor {
    private JSONObject commandsJson;
    IsoDep isoDep;


    CommandsMessageProcessor(JSONObject commandsJson, IsoDep isoDep) {
        this.commandsJson = commandsJson;
        this.isoDep = isoDep;
    }

    /**
     * Expects {"data":{"commands":[{"apduId","apduCommand"}]}} and returns
     * {"type":"RESPONSES","data":{"responses":[{"apduId","apduResponse"}]}}. Commands are sent in
     * array order, and each one blocks on the card. A missing key throws JSONException, and a
     * value that is not a string throws ClassCastException.
     */
    public String process() throws JSONException {
        JSONObject response = new JSONObject();
        JSONArray responses = new JSONArray();
        JSONArray commands = commandsJson.getJSONObject("data").getJSONArray("commands");
        for (int i = 0; i < commands.length(); i++) {
            JSONObject eachResponse = new JSONObject();
            String apduId = (String) commands.getJSONObject(i).get("apduId");
            String apduCommand = (String) commands.getJSONObject(i).get("apduCommand");
            String apduResponse = extractResponse(apduCommand);
            eachResponse.put("apduId", apduId);
            eachResponse.put("apduResponse", apduResponse);
            responses.put(eachResponse);
        }
        JSONObject data = new JSONObject();
        data.put("responses", responses);
        response.put("type", "RESPONSES");
        response.put("data", data);
        return response.toString();
    }

    private String extractResponse(String apduCommand) {
        byte[] apduResponse = null;
        try {
            // Commands and responses are base64-encoded. On IOException the error is only logged,
            // and null goes to the encoder.
            apduResponse = isoDep.transceive(DataUtils.base64Decoder(apduCommand));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return DataUtils.base64Encoder(apduResponse);
    }

}
