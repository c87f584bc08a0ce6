/*
 * Drives the destination picker that replaces the file list once files are selected. Each test
 * writes files, selects them on a new list through pick, then enters a folder and presses the
 * action button through run; results are checked on disk, in toasts and in the next started
 * activity. Compression writes numbered entries into a .zip named after the input, and extraction
 * unpacks each chosen archive into a folder of that name and carries on past archives it cannot
 * read.
 */
package com.calraro.zipunzip;

import static com.calraro.zipunzip.FileListTest.check;
import static com.calraro.zipunzip.FileListTest.fileList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import app.filebrowser.AdViewVisibilityListener;
import app.filebrowser.FileManagerFragment;
import app.filelist.FolderListAdapter;
import app.filemodel.FileEntry;

import com.calraro.zipunzip.activities.ListActivity;
import com.calraro.zipunzip.activities.MainActivity;
import com.calraro.zipunzip.fragments.DocumentsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class DestinationPickerTest extends ScreenTest {
    /** Selects the named files on a new file list, in that order, and opens the picker. */
    static FileManagerFragment pick(String searchType, String actionType, String... names) {
        ListActivity list = openList(searchType, actionType);
        DocumentsFragment fileList = fileList(list);
        for (String name : names) {
            check(fileList, name);
        }
        // With no names this button only shows a toast, as FileListTest checks, so the list stays
        // in the container and the cast below fails with a ClassCastException.
        fileList.openFileManagerButton.performClick();
        idle();
        // The picker takes the list's place in the same fragment container, which is why it is
        // looked up by R.id.fragment_place.
        return (FileManagerFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment_place);
    }

    /**
     * Maps a name to its index in picker.items and returns the holder bound at that adapter
     * position; findViewHolderForAdapterPosition gives null for a row that is not laid out, so the
     * caller would then fail with a NullPointerException.
     */
    static FolderListAdapter.FolderViewHolder row(FileManagerFragment picker, String name) {
        for (int i = 0; i < picker.items.size(); i++) {
            if (picker.items.get(i).name.equals(name)) {
                return (FolderListAdapter.FolderViewHolder) picker.recyclerView.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /**
     * Tapping the folder row enters it, so the output lands in that subfolder of the shown path;
     * the typed name is a file name for compression and a folder name for extraction.
     */
    static void run(FileManagerFragment picker, String folder, String name) {
        row(picker, folder).itemView.performClick();
        idle();
        picker.fileNameInput.setText(name);
        picker.actionButton.performClick();
        idle();
    }

    /**
     * Builds an archive in memory from alternating entry names and texts, for example ("a", "1",
     * "b", "2") gives entries a and b. An odd count throws ArrayIndexOutOfBoundsException where
     * the last text is missing.
     */
    static byte[] zip(String... namesAndTexts) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream through try-with-resources finishes the last entry and writes the
        // central directory; taking the bytes inside the block would give an incomplete archive.
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                // This and read below both use the platform default charset, so texts written here
                // compare equal when read back.
                out.write(namesAndTexts[i + 1].getBytes());
            }
        }
        return bytes.toByteArray();
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void browsesFoldersFromTheStorageRoot() throws Exception {
        write("docs/a.pdf", new byte[1]);
        write("out/deeper/b.txt", new byte[1]);
        FileManagerFragment picker = pick("documents", "Compress", "a.pdf");
        // Header, hint and button label are the Compress wording; the Extract wording is checked
        // in the last test.
        assertEquals("Where to compress?", picker.headerText.getText().toString());
        assertEquals("Enter File Name", picker.fileNameInput.getHint().toString());
        assertEquals("Compress Files", picker.actionButton.getText().toString());
        assertEquals("Your Path is: " + storage, picker.pathText.getText().toString());
        HashSet<String> names = new HashSet<>();
        for (FileEntry entry : picker.items) {
            names.add(entry.name);
        }
        // Compared as sets, so only which names are listed is fixed, not their order; the root
        // listing has every entry of storage, docs and out included.
        assertEquals(new HashSet<>(Arrays.asList(storage.list())), names);
        assertEquals(R.drawable.folder, shadowOf(row(picker, "docs").icon.getDrawable()).getCreatedFromResId());

        row(picker, "out").itemView.performClick();
        idle();
        row(picker, "deeper").itemView.performClick();
        // Unlike the first folder click, this one is not followed by idle(), and the path is
        // asserted right away.
        assertEquals("Your Path is: " + storage + "/out/deeper", picker.pathText.getText().toString());
        assertEquals("b.txt", picker.items.get(0).name);
        picker.backButton.performClick();
        assertEquals("Your Path is: " + storage + "/out", picker.pathText.getText().toString());
        picker.backButton.performClick();
        // The first of these two presses leaves /out for the root and the second keeps the root,
        // so a back press at the root does not go above storage.
        picker.backButton.performClick();
        assertEquals("Your Path is: " + storage, picker.pathText.getText().toString());
        assertTrue(picker.items.size() >= 2);

        // The banner stays hidden until the listener reports a loaded ad.
        assertEquals(View.GONE, picker.adView.getVisibility());
        new AdViewVisibilityListener(picker).onAdLoaded();
        assertEquals(View.VISIBLE, picker.adView.getVisibility());
    }

    @Test
    public void compressZipsTheSelectionIntoTheShownFolder() throws Exception {
        write("a.pdf", "AAA".getBytes());
        write("c.txt", "CCC".getBytes());
        new File(storage, "out").mkdir();
        // Selection order is c.txt then a.pdf, and the entries come out in that order with 1-based
        // prefixes: 1_c.txt and 2_a.pdf.
        FileManagerFragment picker = pick("documents", "Compress", "c.txt", "a.pdf");
        ListActivity list = (ListActivity) picker.getActivity();
        // The name bundle becomes bundle.zip inside out.
        run(picker, "out", "bundle");

        try (ZipFile zip = new ZipFile(new File(storage, "out/bundle.zip"))) {
            List<String> entries = new ArrayList<>();
            zip.stream().forEach(entry -> entries.add(entry.getName()));
            assertEquals(Arrays.asList("1_c.txt", "2_a.pdf"), entries);
            assertArrayEquals("AAA".getBytes(), zip.getInputStream(zip.getEntry("2_a.pdf")).readAllBytes());
        }
        assertEquals("Zipping Completed", ShadowToast.getTextOfLatestToast());
        // A completed zip returns the flow to the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFileChosenTwiceIsZippedOnce() throws Exception {
        write("a.pdf", "AAA".getBytes());
        new File(storage, "out").mkdir();
        ListActivity list = openList("documents", "Compress");
        DocumentsFragment fileList = fileList(list);
        // The file is checked and then chosen again through the long-press dialog's action button;
        // the archive below still holds one entry, 1_a.pdf.
        check(fileList, "a.pdf");
        FileListTest.row(fileList, "a.pdf").itemView.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogActionButton).performClick();
        idle();
        run((FileManagerFragment) list.getSupportFragmentManager().findFragmentById(R.id.fragment_place), "out", "single");

        try (ZipFile zip = new ZipFile(new File(storage, "out/single.zip"))) {
            assertEquals(1, zip.size());
            assertEquals("1_a.pdf", zip.entries().nextElement().getName());
        }
    }

    @Test
    public void aFileGoneBeforeZippingIsReportedAsAFailure() throws Exception {
        File a = write("a.pdf", "AAA".getBytes());
        new File(storage, "out").mkdir();
        FileManagerFragment picker = pick("documents", "Compress", "a.pdf");
        // Deleting the file after it was selected but before the action makes zipping fail, and
        // the failure is reported in a toast.
        a.delete();
        run(picker, "out", "bundle");
        assertEquals("Zipping Failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptyNameWritesNothing() throws Exception {
        write("a.pdf", "AAA".getBytes());
        new File(storage, "out").mkdir();
        FileManagerFragment picker = pick("documents", "Compress", "a.pdf");
        // An empty name is refused with a toast and a red input background, and out stays empty,
        // so no archive is created.
        run(picker, "out", "");
        assertEquals("Enter File Name", ShadowToast.getTextOfLatestToast());
        assertEquals(Color.RED, ((ColorDrawable) picker.fileNameInput.getBackground()).getColor());
        assertEquals(0, new File(storage, "out").list().length);
    }

    @Test
    public void extractUnpacksEachArchiveAndSkipsWhatItCannot() throws Exception {
        // Cutting this archive to its first 48 bytes gives bad.zip, a truncated archive the
        // extractor cannot read.
        byte[] whole = zip("big.txt", new String(new char[4000]).replace('\0', 'x') + Math.random());
        write("bad.zip", Arrays.copyOf(whole, 48));
        // good.zip holds a directory entry dir/ with empty text, a file inside it and one file at
        // the top.
        write("good.zip", zip("dir/", "", "dir/x.txt", "X", "top.txt", "T"));
        // evil.zip names an entry with ../, which would resolve above the target folder.
        write("evil.zip", zip("../evil.txt", "E", "ok.txt", "O"));
        new File(storage, "out").mkdir();
        FileManagerFragment picker = pick("zip", "Extract", "bad.zip", "good.zip", "evil.zip");
        assertEquals("Where to extract?", picker.headerText.getText().toString());
        assertEquals("Enter Folder Name", picker.fileNameInput.getHint().toString());
        assertEquals("Extract Files", picker.actionButton.getText().toString());
        // All three archives extract into the one folder out/un.
        run(picker, "out", "un");

        assertEquals("X", read(new File(storage, "out/un/dir/x.txt")));
        assertEquals("T", read(new File(storage, "out/un/top.txt")));
        assertEquals("O", read(new File(storage, "out/un/ok.txt")));
        // The ../ entry is not written above the target, yet ok.txt from the same archive is.
        assertFalse(new File(storage, "out/evil.txt").exists());
        // At least one failing archive showed the EXcePTION toast, while the latest toast still
        // reports completion, so a failure does not end the run.
        assertTrue(ShadowToast.showedToast("EXcePTION"));
        assertEquals("Extraction Complete", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(),
                shadowOf(picker.getActivity()).getNextStartedActivity().getComponent().getClassName());
    }
}
