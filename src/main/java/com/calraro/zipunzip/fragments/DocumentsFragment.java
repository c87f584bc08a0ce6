/*
 * Lists files of one kind found anywhere under external storage in a two-column grid, lets the
 * user pick some, and hands on to a compress or extract step in ListActivity. onCreate reads the
 * search and action types from the arguments, then onCreateView builds the adapter with them and
 * starts FileScanTask, which walks the storage tree into fileItems, the same list the adapter
 * shows. The FileItemCallback methods, handed to the adapter as this fragment, fill selectedFiles
 * and selectedPositions, which the action button and shareFile read. An interstitial ad may be
 * shown before the next step opens.
 */
package com.calraro.zipunzip.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.filelist.FileListAdapter;
import app.filecallback.FileItemCallback;
import app.filebrowser.DeleteConfirmListener;
import app.filebrowser.EmptyDialogClickListener;
import app.filebrowser.DocumentsAdViewListener;
import app.filemodel.FileItem;

import com.calraro.zipunzip.R;
import com.calraro.zipunzip.activities.ListActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class DocumentsFragment extends Fragment implements FileItemCallback {
    public FileListAdapter adapter;
    public ArrayList<FileItem> fileItems = new ArrayList<>();
    /**
     * Holds the last fragment created with arguments; being static, it keeps pointing at that
     * fragment even after a newer one without arguments is created.
     */
    public static DocumentsFragment instance;
    public TextView emptyTextView;
    /**
     * Both start as empty strings and are replaced in onCreate whenever arguments exist;
     * scanDirectory and the button label compare them against fixed strings.
     */
    public String searchType = "";
    public String actionType = "";
    public Button deleteButton;
    public Button openFileManagerButton;
    public RecyclerView documentsRecycler;
    /**
     * Paths added by selectPath and removed by unselectPath; the same path may appear more than
     * once until dedupeSelectedFiles runs.
     */
    public ArrayList<String> selectedFiles;
    /**
     * Adapter positions added by selectItem and removed by value in unselectItem; nothing here
     * keeps this list in step with selectedFiles.
     */
    public ArrayList<Integer> selectedPositions;

    public AdView adView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If both keys are missing, getString leaves null, and actionType.equals in onCreateView
        // then throws. instance is set only when the arguments are non-null.
        if (this.getArguments() != null) {
            searchType = this.getArguments().getString("SEARCH_TYPE_KEY");
            actionType = this.getArguments().getString("ACTION_TYPE_KEY");

            instance = DocumentsFragment.this;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_documents, container, false);
        emptyTextView = view.findViewById(R.id.empty_textview);
        documentsRecycler = view.findViewById(R.id.documents_recycler_view);
        // The adapter is given the fileItems list itself, so entries added by the scan or removed
        // in deleteFile appear after notifyDataSetChanged without building a new adapter.
        adapter = new FileListAdapter(fileItems, getContext(), searchType, actionType, DocumentsFragment.this);
        deleteButton = view.findViewById(R.id.deleteButton);
        openFileManagerButton = view.findViewById(R.id.openFileManagerButton);

        AdRequest adRequest = new AdRequest.Builder().build();
        adView = view.findViewById(R.id.adView_frg_document);
        adView.loadAd(adRequest);
        adView.setAdListener(new DocumentsAdViewListener(DocumentsFragment.this));

        // Loading starts when the view is built, so by the time the user taps the action button
        // isLoaded may already be true.
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        loadInterstitialAd();
        emptyTextView.setVisibility(View.GONE);
        selectedFiles = new ArrayList<>();
        selectedPositions = new ArrayList<>();
        // Lays items out two per row, scrolling vertically.
        GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        documentsRecycler.setLayoutManager(linearLayoutManager);
        // The scan starts only after the adapter exists, since onPostExecute attaches that adapter
        // to documentsRecycler.
        FileScanTask fileScanTask = new FileScanTask();
        fileScanTask.execute();

        // Any other action type leaves the button with the text set in the layout.
        if (actionType.equals("Compress")) {
            openFileManagerButton.setText("Compress Files");
        } else if (actionType.equals("Extract")) {
            openFileManagerButton.setText("Extract Files");
        }

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog only asks; what happens on Yes is left to DeleteConfirmListener and
                // on No to EmptyDialogClickListener, both given this fragment.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle("Alert!")
                        .setMessage("Are you sure want to Delete?")
                        .setPositiveButton("Yes", new DeleteConfirmListener(DocumentsFragment.this))
                        .setNegativeButton("No", new EmptyDialogClickListener(DocumentsFragment.this))
                        .create()
                        .show();
            }
        });

        openFileManagerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // With nothing selected the user only gets a toast, and neither the ad nor the
                    // next step runs.
                    if (selectedFiles.isEmpty()) {
                        Toast.makeText(getActivity(), "Select any file", Toast.LENGTH_SHORT).show();
                    } else {
                        // When isLoaded() is true, showFragment runs only from the callback set below;
                        // otherwise the ad is reloaded and showFragment runs at once.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            loadInterstitialAd();
                            ((ListActivity) getActivity()).showFragment(actionType);
                        }
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                loadInterstitialAd();
                                ((ListActivity) getActivity()).showFragment(actionType);
                            }
                        });
                    }
                } catch (Exception ignored) {
                }
            }
        });
        return view;
    }

    /**
     * Removes repeated paths in place, keeping each where it first appears: [a, b, a] becomes [a,
     * b]. Every path is first written to the error log, and the same list object is returned, not
     * a copy.
     */
    public ArrayList<String> dedupeSelectedFiles() {

        for (int i = 0; i < selectedFiles.size(); i++) {
            Log.e("AZ", selectedFiles.get(i));
        }
        Set<String> set = new LinkedHashSet<>(selectedFiles);
        selectedFiles.clear();
        selectedFiles.addAll(set);
        return selectedFiles;
    }

    /**
     * Each call sends a fresh ad request; it runs on view creation, on a click when no ad is
     * ready, and after an ad closes, so an ad is loading for the next click.
     */
    public void loadInterstitialAd() {
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills fileItems off the main thread; the RecyclerView gets the adapter only in onPostExecute,
     * once the whole tree has been walked, so it never reads the list while it grows.
     */
    public class FileScanTask extends AsyncTask<Void, Integer, Boolean> {
        /**
         * Shown from onPreExecute until onPostExecute dismisses it; it cannot be cancelled, so the
         * user waits for the whole tree walk.
         */
        public ProgressDialog progressDialog;

        @Override
        public void onPreExecute() {
            try {
                progressDialog = new ProgressDialog(getActivity(), R.style.MyAlertDialogStyle);
                progressDialog.setTitle("Please wait!");
                progressDialog.setIcon(R.drawable.zip);
                progressDialog.setMessage("Files Fetching ...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                progressDialog.setCancelable(false);
                progressDialog.show();
            } catch (Exception ignored) {
            }
        }

        @Override
        public Boolean doInBackground(Void... params) {
            // Each scan starts from an empty list, so a recreated view lists each file once.
            fileItems.clear();
            scanDirectory(Environment.getExternalStorageDirectory());
            return true;
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            // Sets the dialog's progress to the first value passed, against a maximum of 100.
            progressDialog.setProgress(values[0]);
        }

        @Override
        public void onPostExecute(Boolean result) {
            // An empty result shows the empty text but still attaches the adapter, so the grid is
            // simply blank.
            if (fileItems.size() == 0) {
                emptyTextView.setVisibility(View.VISIBLE);
            }
            documentsRecycler.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            progressDialog.dismiss();
        }
    }

    // Recursively collects the files matching the current search type.
    public void scanDirectory(File directory) {
        // listFiles returns null when the path is not a readable directory, and such a directory
        // is skipped without any error.
        File[] files = directory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                // Subdirectories are walked depth-first as they are met, so fileItems follows the
                // order listFiles gives at each level rather than a sorted order.
                if (files[i].isDirectory()) {
                    scanDirectory(files[i]);
                } else {
                    // Extensions are matched case-sensitively at the end of the name: report.pdf
                    // is listed, REPORT.PDF and report.pdf.bak are not. A searchType other than
                    // these five adds nothing, leaving the list empty.
                    if (searchType.equals("documents")) {
                        if (files[i].getName().endsWith(".pdf")) {
                            fileItems.add(new FileItem(false, R.drawable.pdf, files[i].getName(), files[i].getPath()));
                        } else if (files[i].getName().endsWith(".xlsx")) {
                            fileItems.add(new FileItem(false, R.drawable.xlsx, files[i].getName(), files[i].getPath()));
                        } else if (files[i].getName().endsWith(".ppt") || files[i].getName().endsWith(".pptx")) {
                            fileItems.add(new FileItem(false, R.drawable.ppt, files[i].getName(), files[i].getPath()));
                        } else if (files[i].getName().endsWith(".doc") || files[i].getName().endsWith(".docx")) {
                            fileItems.add(new FileItem(false, R.drawable.docx, files[i].getName(), files[i].getPath()));
                        } else if (files[i].getName().endsWith(".txt")) {
                            fileItems.add(new FileItem(false, R.drawable.txt1, files[i].getName(), files[i].getPath()));
                        }
                    } else if (searchType.equals("images")) {
                        if (files[i].getName().endsWith(".png") || files[i].getName().endsWith(".jpg")) {
                            // Images and videos use the FileItem constructor that takes no
                            // drawable.
                            fileItems.add(new FileItem(false, files[i].getName(), files[i].getPath()));
                        }
                    } else if (searchType.equals("videos")) {
                        if (files[i].getName().endsWith(".mp4")) {
                            fileItems.add(new FileItem(false, files[i].getName(), files[i].getPath()));
                        }
                    } else if (searchType.equals("audios")) {
                        if (files[i].getName().endsWith(".mp3")) {
                            fileItems.add(new FileItem(false, R.drawable.mp3_icon, files[i].getName(), files[i].getPath()));
                        }
                    } else if (searchType.equals("zip")) {
                        if (files[i].getName().endsWith(".zip")) {
                            fileItems.add(new FileItem(false, R.drawable.zip, files[i].getName(), files[i].getPath()));
                        } else if (files[i].getName().endsWith(".rar")) {
                            fileItems.add(new FileItem(false, R.drawable.rar, files[i].getName(), files[i].getPath()));
                        }
                    }
                }
            }
        }
    }

    @Override
    public void unselectPath(String path) {
        // Removes only the first matching entry, so a path added twice by selectPath stays
        // selected once.
        selectedFiles.remove(path);
    }

    @Override
    public void deleteFile(String fileName, int selectedPosition) {
        // On success the entry at selectedPosition is dropped from fileItems, so that position
        // must index fileItems in the order the adapter shows it; a failed delete leaves the list
        // unchanged and shows a toast.
        Boolean isDeleted = new File(fileName).delete();
        if (isDeleted) {
            fileItems.remove(selectedPosition);
            adapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getActivity(), "Not Deleted", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void unselectItem(int position) {
        // Integer.valueOf makes this remove(Object), so for position 3 the value 3 is removed
        // wherever it sits, not the entry at index 3; a position not in the list changes nothing.
        selectedPositions.remove(Integer.valueOf(position));
    }

    @Override
    public void shareFile(String filePath) {
        Intent share = new Intent(Intent.ACTION_SEND);
        // The File and the shared Uri are both built from the full path.
        File file = new File(filePath);
        // Sharing is refused only when more than one path is selected; with zero or one selected,
        // the given filePath is shared.
        if (selectedFiles.size() > 1) {
            Toast.makeText(getActivity(), "You cannot share multiple files", Toast.LENGTH_SHORT).show();
        } else {
            if (file.exists()) {
                // A wildcard type lets the chooser offer any app that accepts a stream.
                share.setType("*/*");
                share.putExtra(Intent.EXTRA_STREAM, Uri.parse(filePath));
                share.putExtra(Intent.EXTRA_SUBJECT, "Subject from App");
                share.putExtra(Intent.EXTRA_TEXT, "Body Text from App");
                startActivity(Intent.createChooser(share, "Share File"));
            } else {
                Toast.makeText(getActivity(), "Problem with sharing!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void selectItem(int position) {
        // The same position can be added twice; unselectItem then removes only one copy.
        selectedPositions.add(position);
    }

    @Override
    public void selectPath(String fileName) {
        selectedFiles.add(fileName);
    }

    @Override
    public void refresh() {
        // Only redraws from the current fileItems; storage is not scanned again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getSelectedCount() {
        // Counts entries with duplicates included: selecting the same path twice gives 2 until
        // dedupeSelectedFiles runs.
        return selectedFiles.size();
    }
}
