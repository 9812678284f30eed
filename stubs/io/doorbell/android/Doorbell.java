// Stand-in for the Doorbell feedback SDK: the feedback service can't be reached, so this is a plain
// dialog with a message field; Send writes the message to the device log (nothing is sent over
// the network) and hands a confirmation text to the OnFeedbackSentCallback.
package io.doorbell.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import io.doorbell.android.callbacks.OnFeedbackSentCallback;

public class Doorbell extends AlertDialog.Builder {

    private static final String TAG = "Doorbell";

    private final long appId;
    private final EditText messageField;
    private OnFeedbackSentCallback onFeedbackSentCallback;

    public Doorbell(Activity activity, long appId, String apiKey) {
        super(activity);
        this.appId = appId;
        messageField = new EditText(activity);
        messageField.setHint("Your message");
        messageField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setTitle("Feedback");
        setView(messageField);
        setPositiveButton("Send", null);
        setNegativeButton("Cancel", null);
    }

    /** There is no "powered by" line in this dialog, so the value has nothing to apply to. */
    public Doorbell setPoweredByVisibility(int visibility) {
        return this;
    }

    public Doorbell setOnFeedbackSentCallback(OnFeedbackSentCallback callback) {
        this.onFeedbackSentCallback = callback;
        return this;
    }

    @Override
    public AlertDialog show() {
        final AlertDialog dialog = super.show();
        // Replaces the button's auto-dismiss so an empty message keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = messageField.getText().toString().trim();
                if (message.isEmpty()) {
                    messageField.setError("Please enter a message");
                    return;
                }
                Log.i(TAG, "Feedback for app " + appId + " (not sent, no feedback service): " + message);
                dialog.dismiss();
                if (onFeedbackSentCallback != null) {
                    onFeedbackSentCallback.handle("Thanks for your feedback");
                }
            }
        });
        return dialog;
    }
}
