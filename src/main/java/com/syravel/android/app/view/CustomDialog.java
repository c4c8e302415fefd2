/*
 * Assembles a plain white dialog in code. CustomDialogBuilder collects a title, a message, a
 * content view and up to three labeled buttons, and create() turns them into one vertical layout
 * with a weighted button row at the bottom. The setters may be called in any order and each
 * returns the builder for chaining; only create() touches views. A part whose text or view is null
 * is left out, and a button set without its own listener gets a DismissOnClickListener.
 */
package com.syravel.android.app.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.UiUtils;

/**
 * Dialog with an optional title, message and content view above a row of up to three buttons
 * (positive, negative, neutral), built by CustomDialogBuilder.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
        // The title bar is dropped here because a window feature must be requested before any
        // content is set, and create() sets the content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class CustomDialogBuilder {
        private final Context context;
        private String title;
        private String message;
        private View contentView;
        private String positiveText;
        private String negativeText;
        private String neutralText;
        /**
         * A setter given a null listener stores a DismissOnClickListener instead, so once a setter
         * has run, its listener is never null.
         */
        DialogInterface.OnClickListener positiveListener;
        DialogInterface.OnClickListener negativeListener;
        DialogInterface.OnClickListener neutralListener;

        public CustomDialogBuilder(Context context) {
            this.context = context;
        }

        public CustomDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public CustomDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        public CustomDialogBuilder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public CustomDialogBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener != null ? listener : new DismissOnClickListener(this);
            return this;
        }

        public CustomDialogBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener != null ? listener : new DismissOnClickListener(this);
            return this;
        }

        public CustomDialogBuilder setNeutralButton(String text, DialogInterface.OnClickListener listener) {
            neutralText = text;
            neutralListener = listener != null ? listener : new DismissOnClickListener(this);
            return this;
        }

        public CustomDialog create() {
            CustomDialog dialog = new CustomDialog(context);
            // 12 dp of padding surrounds the whole layout and also sits below the title and the
            // message.
            int padding = UiUtils.dpToPx(context, 12);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            root.setPadding(padding, padding, padding, padding);
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                titleView.setTypeface(Typeface.DEFAULT_BOLD);
                titleView.setPadding(0, 0, 0, padding);
                root.addView(titleView);
            }
            if (message != null) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(16);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setPadding(0, 0, 0, padding);
                root.addView(messageView);
            }
            if (contentView != null) {
                // A view can have only one parent, so a content view still attached elsewhere,
                // such as to an earlier dialog, is detached first; adding it without that would
                // throw.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                root.addView(contentView);
            }
            // The button row is added even when there are no buttons, leaving an empty strip under
            // the content.
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Buttons are added left to right in the order positive, negative, neutral, and each
            // click listener receives both the builder and the new dialog.
            addButton(buttons, positiveText, new PositiveClickListener(this, dialog));
            addButton(buttons, negativeText, new NegativeClickListener(this, dialog));
            addButton(buttons, neutralText, new NeutralClickListener(this, dialog));
            root.addView(buttons);
            dialog.setContentView(root);
            return dialog;
        }

        private void addButton(LinearLayout buttons, String text, View.OnClickListener listener) {
            // A null label skips the button entirely, whatever listener was set for it.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            button.setOnClickListener(listener);
            // Zero width with weight 1 makes the buttons share the row equally: two buttons take
            // half each, three take a third each.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
