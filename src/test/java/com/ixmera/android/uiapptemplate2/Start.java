/*
 * Each pass builds the activity that the current intent names, lets the clock run past the splash
 * hand-off, and draws the decor view into a bitmap. The bitmap is saved as a PNG named after the
 * step number and the activity's simple name. The intent that activity started becomes the next
 * pass's input, so the chain ends at a screen that starts nothing or after five screens.
 */
package com.ixmera.android.uiapptemplate2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start (not a test): runs it under Robolectric from the launcher activity, lets the
 * splash hand over, follows each activity started in turn and writes a PNG of every screen reached
 * under target/start/. Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {

    @Test
    public void start() throws Exception {
        // The launch intent is null when the package has no launcher activity, and then the loop
        // does not run.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        File dir = new File("target/start");
        dir.mkdirs();
        // n caps the chain at five screens even if each activity keeps starting another.
        for (int n = 1; intent != null && n <= 5; n++) {
            // asSubclass throws a ClassCastException if the named class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Past the splash's 3 s hand-off; animations and posted work run meanwhile.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the laid-out decor view's size; a zero width or height makes
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // Names follow step-SimpleName.png, for example 2-MainActivity.png, so the files sort
            // in the order they were reached.
            File png = new File(dir, n + "-" + cls.getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("start: " + png);
            // The next queued intent, or null when there is none, drives the following pass.
            intent = shadowOf(activity).getNextStartedActivity();
        }
    }
}
