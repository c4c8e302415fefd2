/*
 * Keeps the "characters left" counter of the fragment's input dialog in step with the text. It
 * shows a warning toast when the text runs past the limit, rate-limited so that a burst of edits
 * gives one toast.
 */
package app.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import app.util2.UiUtils;

class InputLengthWatcher implements TextWatcher {
    private final int maxLength;
    /**
     * Time of the last toast in milliseconds; it starts at 0, so the first overflow always shows
     * one.
     */
    private long lastToastTime;
    private final String overflowMessage;
    final ScheduleFragment fragment;
    private final TextView countView;

    InputLengthWatcher(ScheduleFragment scheduleFragment, TextView countView, int maxLength, String overflowMessage) {
        fragment = scheduleFragment;
        this.maxLength = maxLength;
        this.overflowMessage = overflowMessage;
        this.countView = countView;
    }

    @Override
    public void afterTextChanged(Editable e) {
        this.countView.setText(String.format("（还可输入%s个字符）", this.maxLength - e.length()));
        // Toasts are at least 1500 ms apart: one shown at time t blocks any other until after t +
        // 1500.
        if (e.length() > this.maxLength && System.currentTimeMillis() - this.lastToastTime > 1500l) {
            this.lastToastTime = System.currentTimeMillis();
            UiUtils.showToast(this.overflowMessage);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
