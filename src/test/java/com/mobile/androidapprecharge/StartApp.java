/*
 * Captures the app's first screen after three seconds of real time and writes it to disk. Login is
 * started and the main looper is idled every 50 ms so replies arriving from other threads get run.
 * If Login started another activity, that one is built and captured instead. Its window is drawn
 * into a bitmap saved as PNG, and the visible texts are printed depth-first.
 */
package com.mobile.androidapprecharge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command: opens the launcher screen against the server at domain_url (start the stub server first),
 * saves what it shows to target/launcher.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    public void start() throws Exception {
        // Picasso.get() takes its context from this provider, so it is registered before any
        // screen loads an image.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        // The three-second window is fixed. The captured screen is whatever state the app reached
        // by then, and slower replies are simply missed.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        Intent next = shadowOf(login).peekNextStartedActivity();
        // Only the first activity Login started is followed, and it is built from the same intent
        // so it keeps its extras.
        Activity shown = next == null ? login
                : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        View root = shown.getWindow().getDecorView();
        // The Config qualifiers give a 360x640 dp screen at xhdpi, so the decor view is laid out
        // about 720x1280 px. The native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist
        // or the stream cannot be opened.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Showing " + shown.getClass().getSimpleName() + " (saved to target/launcher.png):");
        printTexts(root);
    }

    private static void printTexts(View view) {
        // Buttons and other TextView subclasses are printed too, while hidden or empty texts are
        // skipped. Children are visited in order, so the output follows the view tree top-down.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
