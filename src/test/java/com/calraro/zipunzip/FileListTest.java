/*
 * Checks the file list screen for a search type and action: which scanned files appear and how,
 * checkbox selection, deletion through a confirm dialog, the long-press dialog with share, delete
 * and action, and both ways into the destination picker. The static helpers find the list
 * fragment, find a row by file name, toggle a checkbox and long press a row; DestinationPickerTest
 * reuses them. Selection lives in the fragment's selectedFiles and selectedPositions, which the
 * long-press and delete flows read.
 */
package com.calraro.zipunzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.GridLayoutManager;

import app.filebrowser.FileManagerFragment;
import app.filebrowser.DocumentsAdViewListener;
import app.filelist.FileListAdapter;
import app.filemodel.FileItem;

import com.calraro.zipunzip.activities.ListActivity;
import com.calraro.zipunzip.activities.MainActivity;
import com.calraro.zipunzip.fragments.DocumentsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class FileListTest extends ScreenTest {
    /**
     * The list is the fragment in R.id.fragment_place; once the picker has replaced it, this cast
     * fails.
     */
    public static DocumentsFragment fileList(ListActivity list) {
        return (DocumentsFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /**
     * Looks the name up in fileItems and returns the holder bound at that adapter position, or
     * null if that row is not laid out.
     */
    public static FileListAdapter.FileViewHolder row(DocumentsFragment fragment, String name) {
        for (int i = 0; i < fragment.fileItems.size(); i++) {
            if (fragment.fileItems.get(i).name.equals(name)) {
                return (FileListAdapter.FileViewHolder) fragment.documentsRecycler.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * A checkbox click toggles selection, so calling this twice for one name unselects it, as
     * checkboxSelectsAndUnselects shows.
     */
    public static void check(DocumentsFragment fragment, String name) {
        row(fragment, name).checkBox.performClick();
        idle();
    }

    /**
     * Returns the latest dialog ever shown, which is an earlier dialog when the long press was
     * refused with a toast.
     */
    static Dialog longPress(DocumentsFragment fragment, String name) {
        row(fragment, name).itemView.performLongClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scanListsMatchingFilesInTwoColumns() throws Exception {
        write("a.pdf", new byte[1]);
        write("sub/deep/b.docx", new byte[1]);
        write("c.txt", new byte[1]);
        write("d.png", new byte[1]);
        // Upper-case E.PDF and d.png are written but not listed below, while b.docx is found two
        // folders down.
        write("E.PDF", new byte[1]);
        ListActivity list = openList("documents", "Compress");
        DocumentsFragment fragment = fileList(list);

        HashSet<String> names = new HashSet<>();
        for (FileItem item : fragment.fileItems) {
            names.add(item.name);
        }
        assertEquals(new HashSet<>(Arrays.asList("a.pdf", "b.docx", "c.txt")), names);
        assertEquals(2, ((GridLayoutManager) fragment.documentsRecycler.getLayoutManager()).getSpanCount());
        assertEquals("b.docx", row(fragment, "b.docx").title.getText().toString());
        assertEquals(R.drawable.docx, shadowOf(row(fragment, "b.docx").icon.getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, fragment.emptyTextView.getVisibility());
        // The first dialog shown is the scan's progress dialog, no longer showing by the time the
        // list is checked.
        Dialog progress = ShadowDialog.getShownDialogs().get(0);
        assertTrue(progress instanceof ProgressDialog);
        assertFalse(progress.isShowing());

        assertEquals(View.GONE, fragment.adView.getVisibility());
        // The banner stays hidden until the listener reports a loaded ad.
        new DocumentsAdViewListener(fragment).onAdLoaded();
        assertEquals(View.VISIBLE, fragment.adView.getVisibility());

        // Detaching and reattaching rebuilds the view; the count stays 3, so reattaching does not
        // add the scan results twice.
        list.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        list.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        idle();
        assertEquals(3, fragment.adapter.getItemCount());

        // The header's back button finishes the list activity.
        list.backButton.performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void imagesGetThumbnailsAndAnEmptyScanSaysSo() throws Exception {
        write("pics/p.png", new byte[1]);
        DocumentsFragment images = fileList(openList("images", "Compress"));
        assertEquals("p.png", row(images, "p.png").title.getText().toString());

        // No archive files exist, so the zip scan finds nothing and the empty text shows; the
        // bottom button takes the Extract label.
        DocumentsFragment archives = fileList(openList("zip", "Extract"));
        assertTrue(archives.fileItems.isEmpty());
        assertEquals(View.VISIBLE, archives.emptyTextView.getVisibility());
        assertEquals("Extract Files", archives.openFileManagerButton.getText().toString());
    }

    @Test
    public void checkboxSelectsAndUnselects() throws Exception {
        write("a.pdf", new byte[1]);
        File c = write("c.txt", new byte[1]);
        DocumentsFragment fragment = fileList(openList("documents", "Compress"));
        int position = row(fragment, "c.txt").getAdapterPosition();

        check(fragment, "c.txt");
        // selectedFiles holds full paths and selectedPositions adapter positions, one each per
        // checked row; the second check below empties both.
        assertEquals(Arrays.asList(c.getPath()), fragment.selectedFiles);
        assertEquals(Arrays.asList(position), fragment.selectedPositions);
        assertTrue(row(fragment, "c.txt").checkBox.isSelected());

        check(fragment, "c.txt");
        assertTrue(fragment.selectedFiles.isEmpty() && fragment.selectedPositions.isEmpty());
        assertFalse(row(fragment, "c.txt").checkBox.isSelected());
    }

    @Test
    public void deleteButtonDeletesTheSelectionOnceConfirmed() throws Exception {
        File a = write("a.pdf", new byte[1]);
        File c = write("c.txt", new byte[1]);
        ListActivity list = openList("documents", "Compress");
        DocumentsFragment fragment = fileList(list);

        fragment.deleteButton.performClick();
        // Confirming with nothing selected deletes nothing and only shows No File Selected.
        assertEquals("Are you sure want to Delete?", text(latestAlert(), android.R.id.message));
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("No File Selected", ShadowToast.getTextOfLatestToast());

        check(fragment, "a.pdf");
        check(fragment, "c.txt");
        fragment.deleteButton.performClick();
        // The negative button leaves both selected files in place.
        press(latestAlert(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists() && c.exists());

        fragment.deleteButton.performClick();
        press(latestAlert(), DialogInterface.BUTTON_POSITIVE);
        assertFalse(a.exists() || c.exists());
        // The count of 3 covers every toast since the test began, the earlier No File Selected
        // included.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("Deleted Successfully", ShadowToast.getTextOfLatestToast());
        // After deleting, the main screen is started and the list activity finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        assertTrue(list.isFinishing());
    }

    @Test
    public void longPressNeedsTheSingleSelectedFile() throws Exception {
        write("a.pdf", new byte[1]);
        write("c.txt", new byte[1]);
        DocumentsFragment fragment = fileList(openList("documents", "Compress"));
        longPress(fragment, "a.pdf");
        // With nothing selected a long press is refused; below, with a.pdf selected, pressing
        // c.txt is refused because the pressed file must be the selected one, and with two
        // selected even a.pdf is refused.
        assertEquals("Select any file", ShadowToast.getTextOfLatestToast());
        check(fragment, "a.pdf");
        longPress(fragment, "c.txt");
        assertEquals("Select correct file", ShadowToast.getTextOfLatestToast());
        check(fragment, "c.txt");
        longPress(fragment, "a.pdf");
        assertEquals("Select only 1 file", ShadowToast.getTextOfLatestToast());
        // The last dialog shown is still the scan's progress dialog, so none of the three refused
        // presses opened the action dialog.
        assertTrue(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 1) instanceof ProgressDialog);
    }

    @Test
    public void longPressDialogSharesAndDeletesTheFile() throws Exception {
        File a = write("a.pdf", new byte[1]);
        write("c.txt", new byte[1]);
        ListActivity list = openList("documents", "Compress");
        DocumentsFragment fragment = fileList(list);
        check(fragment, "a.pdf");

        Dialog dialog = longPress(fragment, "a.pdf");
        assertEquals("a.pdf", text(dialog, R.id.header1));
        assertEquals("Choose your action ", text(dialog, R.id.header2));
        // The action button label follows the action type, Compress here.
        assertEquals("Compress", text(dialog, R.id.dialogActionButton));
        dialog.findViewById(R.id.shareDialogButton).performClick();
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share File", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared stream is Uri.parse of the plain file path, not a file: or content: URI.
        assertEquals(Uri.parse(a.getPath()), share.getParcelableExtra(Intent.EXTRA_STREAM));

        longPress(fragment, "a.pdf").findViewById(R.id.deleteDialogButton).performClick();
        idle();
        assertFalse(a.exists());
        // Deleting from the dialog removes both the file and its row, leaving only c.txt.
        assertEquals(1, fragment.adapter.getItemCount());
        assertEquals("c.txt", fragment.fileItems.get(0).name);
    }

    @Test
    public void longPressDialogErrors() throws Exception {
        File a = write("a.pdf", new byte[1]);
        write("c.txt", new byte[1]);
        DocumentsFragment fragment = fileList(openList("documents", "Compress"));
        check(fragment, "a.pdf");
        // The file leaves the disk while it is still selected and listed.
        a.delete();

        longPress(fragment, "a.pdf").findViewById(R.id.shareDialogButton).performClick();
        assertEquals("Problem with sharing!", ShadowToast.getTextOfLatestToast());
        longPress(fragment, "a.pdf").findViewById(R.id.deleteDialogButton).performClick();
        assertEquals("Not Deleted", ShadowToast.getTextOfLatestToast());
        // The failed delete leaves both rows in the list.
        assertEquals(2, fragment.adapter.getItemCount());

        Dialog dialog = longPress(fragment, "a.pdf");
        // A second file is checked while the dialog is open; share reads the selection when
        // pressed and refuses two files.
        check(fragment, "c.txt");
        dialog.findViewById(R.id.shareDialogButton).performClick();
        assertEquals("You cannot share multiple files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothActionButtonsOpenTheDestinationPicker() throws Exception {
        write("a.pdf", new byte[1]);
        ListActivity list = openList("documents", "Compress");
        DocumentsFragment fragment = fileList(list);
        Button bottom = fragment.openFileManagerButton;
        assertEquals("Compress Files", bottom.getText().toString());
        bottom.performClick();
        // Without a selection the bottom button only shows a toast and the list stays.
        assertEquals("Select any file", ShadowToast.getTextOfLatestToast());
        check(fragment, "a.pdf");
        bottom.performClick();
        idle();
        // Opening the picker changes the activity's header as well as the fragment in the
        // container.
        assertEquals("Choose Destination Path", list.headerText.getText().toString());
        assertTrue(list.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof FileManagerFragment);

        // A fresh list activity tests the second way in, the long-press dialog's action button.
        ListActivity other = openList("documents", "Compress");
        fragment = fileList(other);
        check(fragment, "a.pdf");
        longPress(fragment, "a.pdf").findViewById(R.id.dialogActionButton).performClick();
        idle();
        assertEquals("Choose Destination Path", other.headerText.getText().toString());
        assertTrue(other.getSupportFragmentManager().findFragmentById(R.id.fragment_place) instanceof FileManagerFragment);
    }
}
