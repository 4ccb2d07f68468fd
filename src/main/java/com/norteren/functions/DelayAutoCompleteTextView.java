/*
 * Replaces the text view's immediate filtering with a delayed message on the main thread. Each
 * performFiltering call shows the indicator, cancels any pending message and posts a new one
 * holding the text and key code. When the delay passes untouched, the handler runs the parent's
 * filtering with that text. onFilterComplete then hides the indicator before passing the count on.
 */
package com.norteren.functions;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

/**
 * An AutoCompleteTextView that filters only after the user has stopped typing for a moment, so a
 * slow lookup runs once per pause and not once per key. The loading indicator shows meanwhile.
 */
public class DelayAutoCompleteTextView extends AutoCompleteTextView {

    private static final int MESSAGE_TEXT_CHANGED = 100;
    /**
     * In milliseconds, the unit sendMessageDelayed takes.
     */
    private static final int AUTOCOMPLETE_DELAY = 750;

    private ProgressBar loadingIndicator;

    /**
     * Bound to the main looper, so filtering starts on the UI thread whichever thread posted the
     * message.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Calls the parent's method directly. Calling this class's override would just post
            // the message again.
            DelayAutoCompleteTextView.super.performFiltering((CharSequence) msg.obj, msg.arg1);
        }
    };

    public DelayAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadingIndicator(ProgressBar progressBar) {
        loadingIndicator = progressBar;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        // The indicator is optional; without one set, only the delay applies.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.VISIBLE);
        }
        // Dropping the pending message makes each keystroke restart the wait. Typing "del" with
        // 200 ms gaps filters once, 750 ms after the l.
        handler.removeMessages(MESSAGE_TEXT_CHANGED);
        // keyCode travels in arg1 and the text in obj, the two values handleMessage passes on.
        handler.sendMessageDelayed(handler.obtainMessage(MESSAGE_TEXT_CHANGED, keyCode, 0, text), AUTOCOMPLETE_DELAY);
    }

    @Override
    public void onFilterComplete(int count) {
        // Hidden before the parent shows the results, even when the count is 0.
        if (loadingIndicator != null) {
            loadingIndicator.setVisibility(View.GONE);
        }
        super.onFilterComplete(count);
    }
}
