/*
 * Starts the app the way a launcher would and records the first screen. It asks the package
 * manager for ACTION_MAIN/CATEGORY_LAUNCHER activities in this package and takes the first match.
 * It then builds that activity through resume and prints its visible, non-empty texts depth-first.
 * Finally it draws the decor view into a bitmap and saves it as a PNG. NATIVE graphics mode and
 * the fixed qualifiers give a real drawing on a 360x640dp screen, where xhdpi puts two pixels in
 * each dp.
 */
package com.calraro.zipunzip;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (README): resolves the launcher activity from the manifest, brings it to resumed,
 * prints the texts on screen and writes target/start.png. Kept out of the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the manifest declares no launcher activity.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        // asSubclass fails at once if the resolved name is not an Activity.
        Class<? extends Activity> type =
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, main).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + type.getName());
        printTexts(screen);
        // The bitmap takes the decor view's size after setup's layout pass.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory; the target folder must already exist or
        // this throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality argument has no effect here.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    private static void printTexts(View view) {
        // isShown() is false if this view or any ancestor is not visible, so hidden subtrees are
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
