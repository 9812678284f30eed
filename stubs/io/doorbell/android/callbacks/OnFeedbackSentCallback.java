// Stand-in for the Doorbell feedback SDK's sent callback.
package io.doorbell.android.callbacks;

public interface OnFeedbackSentCallback {
    void handle(String message);
}
