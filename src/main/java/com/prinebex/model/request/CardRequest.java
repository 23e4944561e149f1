package com.prinebex.model.request;

/**
 * @Description CardRequest model contains the JSON structure of Server Request.
 */
public class CardRequest {
    /**
     * Holds the card data sent as the body of the POST to "cards".
     */
    private CardRequestData card_data;

    public CardRequestData getCard_data() {
        return card_data;
    }

    public void setCard_data(CardRequestData card_data) {
        this.card_data = card_data;
    }
}
