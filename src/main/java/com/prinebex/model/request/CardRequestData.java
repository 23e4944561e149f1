package com.prinebex.model.request;

import java.util.Arrays;
import java.util.List;

public class CardRequestData {
    /**
     * Every field starts with a fixed hex string, so an instance built without calling the setters
     * still sends this data.
     */
    private String card_apdu_response = "6F25840BA000000291D05600019001A516BF0C13C7080000000071103C8453070A2C13EA1010059000";
    private String card_holder_response = "04004C218084000000CC20E23260000805820880001986082250585C269000";
    private String counter_response = "774001000001000000FFE0000000000000000000000000000000000000000000000000009000";
    private String best_contract_response = "324B40699083207C0BEE36000000000000000000000000000000000000000000000000000000000000000000000000009000";
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throws
     * UnsupportedOperationException. Replace the whole list through the setter instead.
     */
    private List<String> contract_responses = Arrays.asList("123960F00E7809000299DB00D202C71A518200FF00000000007A51978A9000",
            "10000211A6600851001E54805F02C7017180000000000000007EFC63BD9000",
            "123F70C034780900026C95803202C702301200F300000000007A5985179000",
            "100000E00A780900026C97003202C702130200FF00000000007AA0FB029000",
            "1240F24074600851001E554E2002C70170C586EF46EF800FD07EEC37E89000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000");
    private List<String> event_responses = Arrays.asList("0DC69774042010066EA6200020206CD5EB80000080000038D2EE9D4C409000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000");
    private List<String> contract_extension_responses = Arrays.asList("08000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "08280C33D13434C87000000000000000000000000000000000000000009000",
            "08000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000",
            "00000000000000000000000000000000000000000000000000000000009000");

    public String getCard_apdu_response() {
        return card_apdu_response;
    }

    public void setCard_apdu_response(String card_apdu_response) {
        this.card_apdu_response = card_apdu_response;
    }

    public String getCard_holder_response() {
        return card_holder_response;
    }

    public void setCard_holder_response(String card_holder_response) {
        this.card_holder_response = card_holder_response;
    }

    public String getCounter_response() {
        return counter_response;
    }

    public void setCounter_response(String counter_response) {
        this.counter_response = counter_response;
    }

    public String getBest_contract_response() {
        return best_contract_response;
    }

    public void setBest_contract_response(String best_contract_response) {
        this.best_contract_response = best_contract_response;
    }

    /**
     * Returns the live list, so changes made through it also change this request.
     */
    public List<String> getContract_responses() {
        return contract_responses;
    }

    /**
     * Stores the caller's list as given. Later changes the caller makes to it show up in this
     * request.
     */
    public void setContract_responses(List<String> contract_responses) {
        this.contract_responses = contract_responses;
    }

    public List<String> getEvent_responses() {
        return event_responses;
    }

    public void setEvent_responses(List<String> event_responses) {
        this.event_responses = event_responses;
    }

    public List<String> getContract_extension_responses() {
        return contract_extension_responses;
    }

    public void setContract_extension_responses(List<String> contract_extension_responses) {
        this.contract_extension_responses = contract_extension_responses;
    }
}
