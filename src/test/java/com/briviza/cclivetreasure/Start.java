package com.briviza.cclivetreasure;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): runs the app on the phone from its launcher, with the server stand-in, until it waits for
 * the user, then prints the screen's visible text and writes its picture to target/screens/.
 * Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Phone phone = new Phone();
        Activity screen = phone.launch();
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String t : phone.texts()) {
            System.out.println(t);
        }
        System.out.println("== picture: " + phone.screenshot(screen.getClass().getSimpleName()));
    }
}
