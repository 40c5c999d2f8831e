/*
 * Builds four rows of three equal-width buttons in code, tags each with its key text, and handles
 * every press in one onClick that reads the tag. The input connection and the submit listener are
 * set from outside after construction; until then digit and delete presses are dropped and submit
 * does nothing.
 */
package com.fennotro.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputConnection;
import android.widget.Button;
import android.widget.LinearLayout;

import app.keyboard.SubmitListener;

/**
 * A small digit keyboard shown inside the OTP and PIN screens: keys 1-9, delete, 0 and submit.
 * Digits and deletes go to the input connection of the view it is attached to (an OtpView);
 * submit tells the submit listener.
 */
public class InAppKeyboard extends LinearLayout implements View.OnClickListener {
    /**
     * Used both as a button's label and as the tag that onClick compares, so a change here changes
     * both.
     */
    public static final String KEY_DELETE = "\u232B";
    public static final String KEY_SUBMIT = "\u2713";

    private InputConnection inputConnection;
    private SubmitListener submitListener;

    public InAppKeyboard(Context context) {
        // Passes null attrs, so keyboards made in code and inflated ones build the same keys.
        this(context, null);
    }

    public InAppKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String[][] rows = {
                {"1", "2", "3"},
                {"4", "5", "6"},
                {"7", "8", "9"},
                {KEY_DELETE, "0", KEY_SUBMIT},
        };
        for (String[] keys : rows) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(HORIZONTAL);
            for (String key : keys) {
                Button button = new Button(context);
                button.setText(key);
                button.setTag(key);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(this);
                // Width 0 with weight 1 splits each row equally among its three buttons.
                row.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setInputConnection(InputConnection inputConnection) {
        this.inputConnection = inputConnection;
    }

    public void setSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    @Override
    public void onClick(View view) {
        // The tag, not the label, identifies the key.
        String key = (String) view.getTag();
        if (KEY_SUBMIT.equals(key)) {
            // Submit is handled before the connection check, so it works even when no input
            // connection has been set.
            if (submitListener != null) {
                submitListener.onSubmit(true);
            }
            return;
        }
        if (inputConnection == null) {
            return;
        }
        if (KEY_DELETE.equals(key)) {
            // With a selection, committing empty text replaces the whole selection; without one,
            // deleteSurroundingText(1, 0) removes the single character before the cursor.
            CharSequence selected = inputConnection.getSelectedText(0);
            if (TextUtils.isEmpty(selected)) {
                inputConnection.deleteSurroundingText(1, 0);
            } else {
                inputConnection.commitText("", 1);
            }
        } else {
            // A cursor position of 1 puts the cursor after the inserted digit, so successive
            // presses append in order.
            inputConnection.commitText(key, 1);
        }
    }
}
