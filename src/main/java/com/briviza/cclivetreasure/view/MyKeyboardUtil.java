package com.briviza.cclivetreasure.view;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.briviza.cclivetreasure.R;

/**
 * Licence plate keyboard shown at the bottom of the screen, typing into one EditText.
 * Type 1 opens the province abbreviations, any other type the digits and letters; a key switches
 * between the two, another deletes, "完成" closes the keyboard. The keyboard view is added once
 * to the activity's content and shared by the instances made for that activity.
 */
public class MyKeyboardUtil {
    private static final String KEYBOARD_TAG = "MyKeyboardUtil";

    private Activity activity;
    private EditText editText;
    private KeyboardView keyboardView;
    private Keyboard provinceKeyboard;
    private Keyboard plateKeyboard;

    /**
     * @param isRandom accepted for the callers, which always pass false; the keys keep their order
     */
    public MyKeyboardUtil(Activity activity, EditText editText, int type, boolean isRandom) {
        this.activity = activity;
        this.editText = editText;
        provinceKeyboard = new Keyboard(activity, R.xml.keyboard_province);
        plateKeyboard = new Keyboard(activity, R.xml.keyboard_plate);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        keyboardView = (KeyboardView) content.findViewWithTag(KEYBOARD_TAG);
        if (keyboardView == null) {
            keyboardView = new KeyboardView(activity, null);
            keyboardView.setTag(KEYBOARD_TAG);
            keyboardView.setVisibility(View.GONE);
            content.addView(keyboardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(type == 1 ? provinceKeyboard : plateKeyboard);
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            Editable editable = editText.getText();
            int start = editText.getSelectionStart();
            int end = editText.getSelectionEnd();
            if (start < 0) {
                start = end = editable.length();
            }
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                if (start != end) {
                    editable.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else if (primaryCode == Keyboard.KEYCODE_DONE) {
                hideKeyboard();
            } else if (primaryCode == Keyboard.KEYCODE_MODE_CHANGE) {
                keyboardView.setKeyboard(keyboardView.getKeyboard() == provinceKeyboard ? plateKeyboard : provinceKeyboard);
            } else {
                editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
            }
        }

        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /** Keeps the system soft keyboard from opening for the EditText and closes it if open. */
    public void hideSoftInputMethod() {
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboardView.setVisibility(View.GONE);
    }

    public boolean isShow() {
        return keyboardView.getVisibility() == View.VISIBLE;
    }
}
