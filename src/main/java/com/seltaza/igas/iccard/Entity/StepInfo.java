/*
 * Carries the result of one step of a card operation back to its caller, including the card data
 * and a flag that tells whether the sequence stops at this step.
 */
package com.seltaza.igas.iccard.Entity;

/** Outcome of one card step; a new StepInfo is a failure until setSuccess(true). */
public class StepInfo {
    private boolean success;
    private String message;
    private String step;
    private String cardData;
    /**
     * false by default, so a step does not end the sequence unless it is marked.
     */
    private boolean endStep;
    /**
     * Untyped payload; the reader must cast it to whatever type the step stored.
     */
    private Object info;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getCardData() {
        return cardData;
    }

    public void setCardData(String cardData) {
        this.cardData = cardData;
    }

    public boolean isEndStep() {
        return endStep;
    }

    public void setEndStep(boolean endStep) {
        this.endStep = endStep;
    }

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }
}
