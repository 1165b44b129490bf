package com.briviza.cclivetreasure;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Test helpers for the car screens: the seeded user signed in, screens the phone starts, the plate keyboard. */
final class CarPhone {
    private CarPhone() {
    }

    /** A phone whose app the seeded user has signed in to. */
    static Phone signedIn() throws Exception {
        Phone phone = new Phone();
        phone.signIn();
        return phone;
    }

    static Intent screen(Class<? extends Activity> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** Touches a plate field, then presses the keys of the plate keyboard (MyKeyboardUtil) it brings up. */
    static void keys(Phone phone, int fieldId, String text) {
        phone.touch(phone.find(fieldId));
        KeyboardView kv = (KeyboardView) phone.top().findViewById(android.R.id.content).findViewWithTag("MyKeyboardUtil");
        KeyboardView.OnKeyboardActionListener l = ReflectionHelpers.callInstanceMethod(kv, "getOnKeyboardActionListener");
        for (char ch : text.toCharArray()) {
            Keyboard.Key pressed = null;
            for (Keyboard.Key k : kv.getKeyboard().getKeys()) {
                if (k.codes.length > 0 && k.codes[0] == ch) {
                    pressed = k;
                }
            }
            if (pressed == null) {
                throw new AssertionError("no key " + ch + " on the plate keyboard");
            }
            l.onKey(pressed.codes[0], pressed.codes);
        }
    }

    /** Taps the home banner at this position. */
    static Activity tapBanner(Phone phone, int position) {
        List<View> pages = ReflectionHelpers.getField(phone.find(R.id.homepage_layout_ad_view), "pageViews");
        pages.get(position).performClick();
        return phone.settle();
    }
}
