/*
 * Mutable result record with no declared constructor, so a new instance starts with result,
 * consumed value and person count at zero, and contract name and error message at null, until the
 * matching setters are called.
 */
package com.prinebex.socket.model;

public class ValidateTicketResult {
    private int result;
    private int consumedValue;
    private String contractName;
    private int noOfPerson;
    /**
     * Stays null unless setErrorMessage is called; nothing in this class ties it to the value of
     * result.
     */
    private String errorMessage;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getConsumedValue() {
        return consumedValue;
    }

    public void setConsumedValue(int consumedValue) {
        this.consumedValue = consumedValue;
    }

    public String getContractName() {
        return contractName;
    }

    public void setContractName(String contractName) {
        this.contractName = contractName;
    }

    public int getNoOfPerson() {
        return noOfPerson;
    }

    public void setNoOfPerson(int noOfPerson) {
        this.noOfPerson = noOfPerson;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
