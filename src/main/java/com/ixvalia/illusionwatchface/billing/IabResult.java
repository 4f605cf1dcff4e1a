/*
 * Pairs a billing response code with a readable message. isFailure is the negation of isSuccess,
 * so BILLING_UNAVAILABLE and ERROR both fail, and toString shows both parts.
 */
package com.ixvalia.illusionwatchface.billing;

//Outcome of a billing call: response 0 is success
public class IabResult {
    final int response;
    final String message;

    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == 0;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
