/*
 * Mutable holder that bundles a contract name, an integer count and a card identifier string, all
 * set together by the constructor and each replaceable afterwards through its own setter.
 */
package com.prinebex.socket.model;

public class ValidateTicketDetails {
    private String contractName;
    private int count;
    private String cardUniqueId;

    /**
     * No checks are made here: null strings and zero or negative counts are stored exactly as
     * given.
     */
    public ValidateTicketDetails(String contractName, int count, String cardUniqueId) {
        this.contractName = contractName;
        this.count = count;
        this.cardUniqueId = cardUniqueId;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCardUniqueId() {
        return cardUniqueId;
    }

    public void setCardUniqueId(String cardUniqueId) {
        this.cardUniqueId = cardUniqueId;
    }
}
