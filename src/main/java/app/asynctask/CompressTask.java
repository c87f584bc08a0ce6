/*
 * Builds a zip archive from a list of file paths on a background thread while a horizontal
 * progress dialog shows how far it has got. onPreExecute shows the dialog on the main thread.
 * doInBackground makes the target folder, writes one entry per path and publishes a percentage
 * before each file. onProgressUpdate moves the bar, and onPostExecute toasts the outcome,
 * dismisses the dialog and starts MainActivity. The dialog field is set in the first callback and
 * used by the later ones.
 */
package app.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.calraro.zipunzip.R;
import com.calraro.zipunzip.activities.MainActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the given files flat into destinationDir/archiveName.zip, then opens MainActivity; the
 * result is false when the folder cannot be made or an I/O error stops the zipping.
 */
public class CompressTask extends AsyncTask<Void, Integer, Boolean> {

    /**
     * Used to build the dialog and the toast and to start MainActivity when the task ends.
     */
    public Context context;
    public ProgressDialog progressDialog;
    /**
     * Paths to pack, in the order their entries are written; an empty list writes no archive but
     * still reports success when the folder exists or can be made.
     */
    public ArrayList<String> fileList;
    public String destinationDir = "";
    /**
     * Base name only; ".zip" is appended in doInBackground, so "photos" becomes photos.zip.
     */
    public String archiveName = "";

    public CompressTask(Context context,
                    ArrayList<String> fileList,
                    String destinationDir,
                    String archiveName){
        this.context = context;
        this.fileList = fileList;
        this.destinationDir = destinationDir;
        this.archiveName = archiveName;
    }

    @Override
    public void onPreExecute() {
        // A failure while building or showing the dialog is swallowed, so the zipping still runs.
        try {
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setTitle("Please wait!");
            progressDialog.setIcon(R.drawable.zip);
            progressDialog.setMessage("Files are being compress ...");
            progressDialog.setIndeterminate(false);
            // A maximum of 100 matches the percentages published in doInBackground.
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (Exception e) {
        }
    }

    @Override
    public Boolean doInBackground(Void... voids) {
        String destination = destinationDir;
        String archiveFileName = archiveName+ ".zip";

        File destinationPath;
        File dir = new File(destination);
        // If the folder can neither be found nor created, no archive is written and failure is
        // reported.
        if (dir.exists() || dir.mkdirs()) {
            // With destinationDir "/sdcard/Out" and archiveName "a" this gives /sdcard/Out/a.zip.
            destinationPath = new File(dir.getPath() + File.separator + archiveFileName);
        } else {
            destinationPath = null;
        }

        if (destinationPath != null) {
            String zipFileName = destinationPath.getAbsolutePath();
            // zipping
            if (fileList.size() > 0) {
                BufferedInputStream origin = null;
                ZipOutputStream out = null;
                try {
                    // An existing file with the same name is overwritten, since FileOutputStream
                    // truncates it.
                    FileOutputStream dest = new FileOutputStream(zipFileName);
                    out = new ZipOutputStream(new BufferedOutputStream(dest));
                    // One buffer is reused for every file; a read may return fewer than 2048
                    // bytes, so only count bytes are written each time.
                    byte[] data = new byte[2048];
                    for (int i = 0; i < fileList.size(); i++) {

                        // Progress is reported before each file, so with 4 files the bar reads 0,
                        // 25, 50 and 75 and never 100; integer division rounds down, so 1 of 3
                        // gives 33.
                        publishProgress((i*100)/fileList.size());
                        FileInputStream fi = new FileInputStream(fileList.get(i));
                        origin = new BufferedInputStream(fi, 2048);
                        // Folders are dropped from the name after the last "/", and a 1-based
                        // index is prefixed, so /a/x.txt as the second path becomes 2_x.txt; the
                        // prefix keeps same-named files from different folders apart.
                        ZipEntry entry = new ZipEntry((i+1)+ "_" + fileList.get(i).substring(fileList.get(i).lastIndexOf("/") + 1));
                        out.putNextEntry(entry);
                        int count;
                        while ((count = origin.read(data, 0, 2048)) != -1) {
                            out.write(data, 0, count);
                        }
                        origin.close();
                    }
                    // Closing the zip stream writes the archive's central directory, without which
                    // the file cannot be read as a zip.
                    out.close();
                } catch (Exception e) {
                    // An I/O error stops the loop at the failing file; it is logged and reported.
                    e.printStackTrace();
                    return false;
                } finally {
                    // Closes what an error left open; closing a closed stream does nothing.
                    try {
                        if (origin != null) origin.close();
                        if (out != null) out.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        // Reaching this point means no exception was thrown, so the result depends only on whether
        // the folder existed or could be made.
        return destinationPath != null;
    }


    /**
     * Runs on the main thread with the value passed to publishProgress.
     */
    public void onProgressUpdate(Integer... progress) {
        progressDialog.setProgress(progress[0]);
        super.onProgressUpdate(progress);
    }


    @Override
    public void onPostExecute(Boolean status) {
        Log.d("COMPRESS_TASK", "COMPLETED");
        // The status picks the toast text.
        Toast.makeText(context, status ? "Zipping Completed" : "Zipping Failed", Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
        // MainActivity is started after success and failure alike.
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
