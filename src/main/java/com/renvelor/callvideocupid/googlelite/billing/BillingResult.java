package com.renvelor.callvideocupid.googlelite.billing;

/**
 * A billing response code (0 is success) with a message saying which step gave it.
 */
public class BillingResult {
    final int response;
    final String message;

    BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        // Success is only RESULT_OK; every other code, including unknown ones, counts as failure.
        return response == BillingHelper.RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        // A message "x" with code 6 prints as "x (response: 6)".
        return message + " (response: " + response + ")";
    }
}
