/*
 * Base for Robolectric screen tests. Before each test it makes AsyncTask work run inline and
 * mounts external storage. It also provides static helpers to build activities, follow started
 * intents, read and press dialogs, and flush the main looper. The helpers that build activities or
 * click buttons end with idle(), so callers always see the state after posted work has run.
 */
package com.calraro.zipunzip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calraro.zipunzip.activities.ListActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Drives the app's screens as a user would: helpers shared by the screen tests. */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTest {
    /**
     * Root of external storage, set again before every test; write() resolves its paths against
     * it.
     */
    public File storage;

    @Before
    public void mountStorage() {
        // Background work of the app's AsyncTasks runs at once; their results arrive on idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Mounted, so app code that checks the storage state finds storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
    }

    /**
     * Runs every task queued on the main looper, including AsyncTask results and View.post
     * callbacks.
     */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public File write(String path, byte[] bytes) throws IOException {
        File file = new File(storage, path);
        // Creates any missing parent folders; the result is ignored, so a folder that already
        // exists is fine.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** Opens the activity that {@code from} started last, checking that it is of the given class. */
    public static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Robolectric hands out started intents oldest first and removes each one it returns, so
        // repeated calls walk through them in order.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static ListActivity openList(String searchType, String actionType) {
        // Builds a ListActivity straight from the two extras, without going through a screen that
        // starts it.
        Intent intent = new Intent().putExtra("SEARCH_TYPE_KEY", searchType).putExtra("ACTION_TYPE_KEY", actionType);
        ListActivity list = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
        idle();
        return list;
    }

    public static AlertDialog latestAlert() {
        // Returns null if no dialog was shown, and the cast throws if the latest dialog is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }
}
