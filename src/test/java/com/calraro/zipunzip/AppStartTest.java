/*
 * Starts the app the way a launcher would and checks the first screen: the activity the launcher
 * intent resolves to, its resumed state, the toolbar title, the Extract and Compress labels, and
 * the storage permission request made at start.
 */
package com.calraro.zipunzip;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.calraro.zipunzip.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class AppStartTest extends ScreenTest {
    @Test
    public void launcherResumesWithItsEntriesAndAsksForStorage() {
        // Limiting the intent to the app's package means the query returns only this app's
        // launcher activities, and get(0) takes the first of them.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.calraro.zipunzip");
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0).activityInfo.name);

        // setup() takes the activity through create, start and resume, so the asserts below see
        // the screen as it is right after launch.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();

        assertEquals(Lifecycle.State.RESUMED, home.getLifecycle().getCurrentState());
        assertEquals("Zip Unzip", home.toolbarTitle.getText().toString());
        assertTrue(home.extractLayout.isShown() && home.compressLayout.isShown());
        // Each label is read as child 0 of its layout, so reordering the children inside either
        // layout breaks these two asserts.
        assertEquals("Extract", ((TextView) ((ViewGroup) home.extractLayout).getChildAt(0)).getText().toString());
        assertEquals("Compress", ((TextView) ((ViewGroup) home.compressLayout).getChildAt(0)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // Only the latest request is checked: code 1000, asking for read and then write storage,
        // in that order.
        assertEquals(1000, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                request.requestedPermissions);
    }
}
