/*
 * Tests for the home screen and the compress categories screen, run under Robolectric with the
 * ScreenTest helpers. Each test builds a fresh MainActivity with home(), then drives it by back
 * presses, clicks or direct onRequestPermissionsResult calls. It then checks the dialog shown, the
 * intent started or whether the activity is finishing. The permission tests pick which dialog the
 * app shows by setting the shadow package manager's rationale flags first: with a rationale the
 * app asks again, without one it offers settings. Every dialog button goes through press(), which
 * idles the main looper so the click's effects are in place before the asserts.
 */
package com.calraro.zipunzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import app.ads.AdBannerVisibility;

import com.calraro.zipunzip.activities.CompressFoldersActivity;
import com.calraro.zipunzip.activities.ListActivity;
import com.calraro.zipunzip.activities.MainActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class HomeScreenTest extends ScreenTest {
    /**
     * Order matters: DENIED and the granted array below give one result per entry, matched by
     * index.
     */
    static final String[] STORAGE = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
    static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

    /**
     * setup() takes the activity through create, start and resume. The idle that follows runs work
     * posted meanwhile, such as the banner's load callback, so tests start from a settled screen.
     */
    static MainActivity home() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return home;
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = latestAlert();
        assertEquals("Alert!", text(dialog, androidx.appcompat.R.id.alertTitle));
        assertEquals("Are you sure want to exit?", text(dialog, android.R.id.message));
        // Robolectric's drawable shadow records the resource the icon was created from, so this
        // checks the exact mipmap rather than comparing pixels.
        assertEquals(R.mipmap.ic_launcher_logo,
                shadowOf(((ImageView) dialog.findViewById(android.R.id.icon)).getDrawable()).getCreatedFromResId());

        // Negative only dismisses the dialog. A second back press must raise a new dialog, and its
        // positive button finishes the activity.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void deniedPermissionThatMayBeAskedAgain() {
        MainActivity home = home();
        PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        // A rationale of true for both permissions makes the app treat the denial as one it may
        // ask about again, not as final.
        for (String permission : STORAGE) {
            shadowOf(packages).setShouldShowRequestPermissionRationale(permission, true);
        }
        // Kept so that assertNotSame below proves the positive button made a request of its own,
        // with the same code 1000.
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        home.onRequestPermissionsResult(1000, STORAGE, DENIED);
        AlertDialog dialog = latestAlert();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Yes, Grant permissions", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        ShadowActivity.PermissionsRequest again = shadowOf(home).getLastRequestedPermission();
        assertNotSame(first, again);
        assertEquals(1000, again.requestCode);
        assertFalse(home.isFinishing());

        // A second denial shows the same kind of dialog again, and this time its negative button
        // exits.
        home.onRequestPermissionsResult(1000, STORAGE, DENIED);
        assertEquals("No, Exit app", latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void finallyDeniedPermissionLeadsToSettings() {
        MainActivity home = home();
        // No rationale flag is set here, so both stay false and the denial counts as final.
        home.onRequestPermissionsResult(1000, STORAGE, DENIED);
        // One settings dialog, however many permissions were denied for good.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        AlertDialog dialog = latestAlert();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Go to Settings", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals("package:com.calraro.zipunzip", settings.getDataString());
        assertTrue(home.isFinishing());

        // A second activity covers the negative path. It must start something other than the
        // settings screen and still finish.
        MainActivity other = home();
        other.onRequestPermissionsResult(1000, STORAGE, DENIED);
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(other).getNextStartedActivity().getAction());
        assertTrue(other.isFinishing());
    }

    @Test
    public void grantedPermissionsNeedNoDialog() {
        // Granted before the activity is built so its startup check finds them, which is why no
        // permission request is recorded.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity home = home();
        assertNull(shadowOf(home).getLastRequestedPermission());
        // A granted result must not show any dialog.
        home.onRequestPermissionsResult(1000, STORAGE,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void extractEntryOpensArchiveList() {
        MainActivity home = home();
        home.extractLayout.performClick();
        // follow() checks the started class and builds the ListActivity from that same intent, so
        // the header reflects the extras the home screen sent.
        ListActivity list = follow(home, ListActivity.class);
        assertEquals("Select zip for Extract", list.headerText.getText().toString());
    }

    @Test
    public void compressEntryOpensCategoriesAndEachOpensItsList() {
        MainActivity home = home();
        home.compressLayout.performClick();
        CompressFoldersActivity categories = follow(home, CompressFoldersActivity.class);
        // options and kinds are matched by index. Each click starts a ListActivity whose header
        // names that kind, and each follow() takes the next started intent in order.
        View[] options = {categories.documentsLayout, categories.imagesLayout, categories.videosLayout, categories.audiosLayout};
        String[] kinds = {"documents", "images", "videos", "audios"};
        for (int i = 0; i < options.length; i++) {
            options[i].performClick();
            ListActivity list = follow(categories, ListActivity.class);
            assertEquals("Select " + kinds[i] + " for Compress", list.headerText.getText().toString());
        }
        // Unlike the home screen, back on this screen finishes at once, with no confirmation
        // dialog.
        categories.onBackPressed();
        assertTrue(categories.isFinishing());
    }

    @Test
    public void bannersHideWhenNoAdLoadsAndShowWhenOneDoes() {
        MainActivity home = home();
        home.compressLayout.performClick();
        CompressFoldersActivity categories = follow(home, CompressFoldersActivity.class);
        // Each banner is expected to be GONE after setup and idle, since AdView.loadAd only posts
        // onAdFailedToLoad. Calling onAdLoaded on a new AdBannerVisibility for that banner must
        // then make it VISIBLE. The home activity is the context for both banners.
        for (AdView banner : new AdView[] {home.findViewById(R.id.banner_main), categories.findViewById(R.id.banner_compress)}) {
            assertEquals(View.GONE, banner.getVisibility());
            new AdBannerVisibility(home, banner).onAdLoaded();
            assertEquals(View.VISIBLE, banner.getVisibility());
        }
    }
}
