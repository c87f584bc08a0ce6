/*
 * Unpacks each zip path in a list into a single folder, destinationDir/folderName, on a background
 * thread behind a progress dialog. onPreExecute picks a spinner for one archive and a horizontal
 * bar for more. doInBackground calls extractZip for each archive in turn and publishes a
 * percentage before each, and onPostExecute toasts, dismisses the dialog and opens MainActivity. A
 * failing archive is announced by a toast posted to the main thread and the loop goes on to the
 * next archive, so the result is true in every case.
 */
package app.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.calraro.zipunzip.R;
import com.calraro.zipunzip.activities.MainActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ExtractTask extends AsyncTask<Void, Integer, Boolean> {

    public Context context;
    public ProgressDialog progressDialog;
    /**
     * Paths of the archives to unpack; all of them go into the same folder, so a later archive
     * overwrites same-named files from an earlier one.
     */
    public ArrayList<String> fileList;
    public String destinationDir = "";
    public String folderName = "";
    public ExtractTask(Context context,
                       ArrayList<String> fileList,
                       String destinationDir,
                       String folderName){
        this.context = context;
        this.fileList = fileList;
        this.destinationDir = destinationDir;
        this.folderName = folderName;
    }

    @Override
    public void onPreExecute() {
        try {
            progressDialog = new ProgressDialog(context, R.style.MyAlertDialogStyle);
            progressDialog.setTitle("Please wait!");
            progressDialog.setIcon(R.drawable.zip);
            progressDialog.setMessage("Files are being extract ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            // A single archive would only ever publish 0, so a spinner takes the place of the bar.
            if (fileList.size() == 1){
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            }else {
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            }
            progressDialog.setCancelable(false);
            progressDialog.show();
        }catch (Exception e) {
        }
    }

    @Override
    public Boolean doInBackground(Void... voids) {

        // unzipping
        if (fileList.size() > 0) {
            for (int i = 0; i < fileList.size(); i++) {
                File zip = new File(fileList.get(i));

                // With 2 archives the bar reads 0 and then 50, each value published just before
                // that archive starts.
                publishProgress((i*100)/fileList.size());
                try {
                    // The target is built with "/", so destinationDir "/sdcard/Out" and folderName
                    // "docs" give /sdcard/Out/docs.
                    extractZip(zip, new File(destinationDir + "/" + folderName));
                } catch (Exception e) {
                    // toasts have to be shown on the main thread
                    new Handler(Looper.getMainLooper()).post(() ->
                            Toast.makeText(context, "EXcePTION", Toast.LENGTH_SHORT).show());
                }
            }
        }
        return true;
    }

    public void onProgressUpdate(Integer... progress) {
        // A dialog that could not be built or shown makes this throw; the error is only logged.
        try{
            progressDialog.setProgress(progress[0]);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Streams every entry of zip into saveTo, making folders as needed and overwriting files that
     * already exist; an I/O failure propagates to the caller after the archive stream is closed.
     */
    public static void extractZip(File zip, File saveTo) throws IOException {
        ZipInputStream inputZip = new ZipInputStream(new BufferedInputStream(new FileInputStream(zip)));
        try {
            // The trailing separator makes the prefix test exact: with root /x/out/, the path
            // /x/out2/f is rejected, where a bare /x/out would have let it through.
            String targetRoot = saveTo.getCanonicalPath() + File.separator;
            byte buf[] = new byte[8192];
            for (ZipEntry zipEntry; (zipEntry = inputZip.getNextEntry()) != null;) {
                final File file = new File(saveTo, zipEntry.getName());
                // skip entries whose names point outside the target folder
                if (!file.getCanonicalPath().startsWith(targetRoot)) continue;
                // A directory entry makes itself and a file entry makes its parent, since an
                // archive need not list a folder before the files inside it.
                final File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs()) throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (zipEntry.isDirectory()) continue;
                FileOutputStream out = new FileOutputStream(file);
                try {
                    // ZipInputStream.read returns -1 at the end of the current entry rather than
                    // of the archive, so this copies exactly one entry.
                    for (int c; (c = inputZip.read(buf)) != -1;) out.write(buf, 0, c);
                } finally { out.close(); }
            }
        } finally { inputZip.close(); }
    }

    @Override
    public void onPostExecute(Boolean status) {
        Log.d("EXT_TASK", "COMPLETED");
        // The same text is shown whatever the status.
        Toast.makeText(context, "Extraction Complete", Toast.LENGTH_LONG).show();
        progressDialog.dismiss();
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }
}
