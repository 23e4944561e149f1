/*
 * Holds the raw byte responses from one card session and turns them into hex-string form for
 * sending on. IsoDepRead.read fills every field through the setters, one field per command or
 * command group, and keeps each array in the order its commands were sent. toJSON and
 * getCardRequestData then read the same fields and convert each byte array with
 * Converter.bytesToHex. One builds a nested JSON object and the other builds a CardRequestData.
 * Both read the length of the three array fields, so those fields must be set before either method
 * is called.
 */
package com.prinebex.card_reader;

import com.prinebex.model.request.CardRequestData;
import com.prinebex.utils.Converter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Represent of card byte data.
 */
public class RowCard {
    /**
     * Response to the select command, the first exchange of the session.
     */
    private byte[] mCardSelectApduResponse;
    private byte[] mCardHolderResponse;
    /**
     * One response per contract command, at the same index as that command in the command table.
     */
    private byte[][] mContractResponses;
    private byte[] mCountersResponse;
    /**
     * Event responses. read() stores them in pairs, so slot i and slot i+4 are filled in the same
     * pass of its loop, e.g. slots 0 and 4 first.
     */
    private byte[][] mEventResponses;
    private byte[][] mContractExtensionResponses;
    /**
     * Response to the best-contract command, the last command read() sends.
     */
    private byte[] mBestContractListResponse;

    public byte[] getmCardSelectApduResponse() {
        return mCardSelectApduResponse;
    }

    public void setmCardSelectApduResponse(byte[] mCardSelectApduResponse) {
        this.mCardSelectApduResponse = mCardSelectApduResponse;
    }

    public byte[] getmCardHolderResponse() {
        return mCardHolderResponse;
    }

    public void setmCardHolderResponse(byte[] mCardHolderResponse) {
        this.mCardHolderResponse = mCardHolderResponse;
    }

    public byte[][] getmContractResponses() {
        return mContractResponses;
    }

    public void setmContractResponses(byte[][] mContractResponses) {
        this.mContractResponses = mContractResponses;
    }

    public byte[] getmCountersResponse() {
        return mCountersResponse;
    }

    public void setmCountersResponse(byte[] mCountersResponse) {
        this.mCountersResponse = mCountersResponse;
    }

    public byte[][] getmEventResponses() {
        return mEventResponses;
    }

    public void setmEventResponses(byte[][] mEventResponses) {
        this.mEventResponses = mEventResponses;
    }

    public byte[][] getmContractExtensionResponses() {
        return mContractExtensionResponses;
    }

    public void setmContractExtensionResponses(byte[][] mContractExtensionResponses) {
        this.mContractExtensionResponses = mContractExtensionResponses;
    }

    public byte[] getmBestContractListResponse() {
        return mBestContractListResponse;
    }

    public void setmBestContractListResponse(byte[] mBestContractListResponse) {
        this.mBestContractListResponse = mBestContractListResponse;
    }

    /**
     * Builds {"card_data": {...}}, holding four single hex strings and three hex arrays whose
     * order matches the stored arrays. It returns null, not a partial object, if any put fails.
     */
    public JSONObject toJSON(){
        JSONObject jStrings = new JSONObject();
        try {

            JSONObject jStringCard = new JSONObject();
            jStringCard.put("card_apdu_response", Converter.bytesToHex(getmCardSelectApduResponse()));
            jStringCard.put("card_holder_response",Converter.bytesToHex(getmCardHolderResponse()));
            jStringCard.put("counter_response",Converter.bytesToHex(getmCountersResponse()));
            jStringCard .put("best_contract_response",Converter.bytesToHex( getmBestContractListResponse()));

            // The array is walked by index, so the JSON list keeps the card's response order and
            // contract 0 stays first.
            JSONArray jContractsResponse = new JSONArray();
            for (int i = 0;i<getmContractResponses().length;i++) {
                jContractsResponse.put(Converter.bytesToHex(getmContractResponses()[i]));
            }
            jStringCard.put("contract_responses",jContractsResponse);

            JSONArray jEventsResponse = new JSONArray();
            for (int i = 0;i<getmEventResponses().length;i++) {
                jEventsResponse.put(Converter.bytesToHex(getmEventResponses()[i]));
            }
            jStringCard.put("event_responses",jEventsResponse);

            JSONArray jExtensionContractsResponse = new JSONArray();
            for (int i = 0;i<getmContractExtensionResponses().length;i++) {
                jExtensionContractsResponse.put(Converter.bytesToHex(getmContractExtensionResponses()[i]));
            }
            jStringCard.put("contract_extension_responses",jExtensionContractsResponse);

            jStrings.put("card_data",jStringCard);
        }catch (JSONException e){
            e.printStackTrace();
            return null;
        }
        return jStrings;
    }

    /**
     * Fills a CardRequestData with the same hex values as toJSON, but as Lists, with no card_data
     * wrapper and no exception handling here.
     */
    public CardRequestData getCardRequestData() {
        CardRequestData cardRequestData = new CardRequestData();
        cardRequestData.setCard_apdu_response(Converter.bytesToHex(getmCardSelectApduResponse()));
        cardRequestData.setCard_holder_response(Converter.bytesToHex(getmCardHolderResponse()));
        cardRequestData.setCounter_response(Converter.bytesToHex(getmCountersResponse()));
        cardRequestData.setBest_contract_response(Converter.bytesToHex(getmBestContractListResponse()));

        // Each list is built fresh on every call, so repeated calls return independent lists.
        List<String> contractRequests = new ArrayList<>();
        for (int i = 0;i<getmContractResponses().length;i++) {
            contractRequests.add(Converter.bytesToHex(getmContractResponses()[i]));
        }
        cardRequestData.setContract_responses(contractRequests);

        List<String> eventRequests = new ArrayList<>();
        for (int i = 0;i<getmEventResponses().length;i++) {
            eventRequests.add(Converter.bytesToHex(getmEventResponses()[i]));
        }
        cardRequestData.setEvent_responses(eventRequests);

        List<String> contractExtensionsRequests = new ArrayList<>();
        for (int i = 0;i<getmContractExtensionResponses().length;i++) {
            contractExtensionsRequests.add(Converter.bytesToHex(getmContractExtensionResponses()[i]));
        }
        cardRequestData.setContract_extension_responses(contractExtensionsRequests);

        return cardRequestData;
    }

}
