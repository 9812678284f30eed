/*
 * Debounces autocomplete filtering: each text change cancels the pending filter request and
 * schedules a new one 450 ms later. Only the last change in a quick burst reaches the superclass's
 * filtering.
 */
package uk.co.velrovia.communityapp.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.AppCompatMultiAutoCompleteTextView;
import android.util.AttributeSet;

public class DelayMultiAutoCompleteTextView extends AppCompatMultiAutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    private static final int DEFAULT_AUTOCOMPLETE_DELAY = 450;
    private int mAutoCompleteDelay = DEFAULT_AUTOCOMPLETE_DELAY;
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // obtainMessage(what, obj) leaves arg1 at 0, so the superclass receives keyCode 0, not
            // the original key.
            DelayMultiAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayMultiAutoCompleteTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DelayMultiAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DelayMultiAutoCompleteTextView(Context context) {
        super(context);
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // Removing the queued message first is what restarts the delay; typing "a", "ab", "abc"
        // within 450 ms filters only on "abc".
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, text), mAutoCompleteDelay);
    }
}
