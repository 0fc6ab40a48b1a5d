/*
 * Builds the splash activity, waits out its delay on the main looper, then builds the activity
 * named in the intent it started, saving an image of each. Native graphics mode makes drawing
 * produce real pixels in the saved files.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in Robolectric, its host here (the README's start command; not part of the test run):
 * the splash, then after its two seconds the activity that it asks for. Each screen's class is printed
 * and its picture written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws IOException {
        Activity splash = Robolectric.buildActivity(ActSplashScreen.class).setup().get();
        show(splash, 1);
        // Two seconds is the splash delay, after which its started intent can be read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The next activity is built from the exact intent the splash sent, so its component and
        // extras carry over.
        Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().get();
        show(game, 2);
    }

    /**
     * Measures and lays out the decor view at its own size, or at 320 by 480 when it has not been
     * laid out yet. It then draws the view into an ARGB bitmap and writes it as a PNG named by
     * index and class.
     */
    private static void show(Activity activity, int index) throws IOException {
        View decor = activity.getWindow().getDecorView();
        // A view that was never laid out reports zero width and height, and createBitmap rejects a
        // zero size.
        int width = decor.getWidth() > 0 ? decor.getWidth() : 320;
        int height = decor.getHeight() > 0 ? decor.getHeight() : 480;
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, index + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + index + ": " + activity.getClass().getName() + " -> " + file);
    }
}
