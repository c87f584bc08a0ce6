/*
 * Lets the user pick a target folder on external storage and type a name, then starts a compress
 * or extract task on the files chosen in DocumentsFragment. The action comes from the
 * ACTION_TYPE_KEY argument read in onCreate, and onCreateView wires the views, ads and buttons and
 * lists the storage root. pathStack holds the folders visited, with the folder on screen as its
 * last element; populateDirectory rebuilds the list for a folder, and the back button pops the
 * stack. The action button either shows an interstitial and runs the task when it closes, or runs
 * the task at once when no interstitial is ready.
 */
package app.filebrowser;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.asynctask.CompressTask;
import app.asynctask.ExtractTask;
import app.filelist.FolderListAdapter;
import app.filemodel.FileEntry;
import app.navigation.FolderNavigator;

import com.calraro.zipunzip.R;
import com.calraro.zipunzip.fragments.DocumentsFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileManagerFragment extends Fragment implements FolderNavigator {

    public RecyclerView recyclerView;
    public TextView  headerText, pathText;
    public ImageButton backButton;
    public Button actionButton;
    /**
     * Visited folders from the storage root down; the last element is the folder on screen and the
     * target of the action.
     */
    public ArrayList<String> pathStack = new ArrayList<>();
    public FolderListAdapter adapter;
    public List<FileEntry> items = new ArrayList<>();
    /**
     * actionType is compared with "Compress" and "Extract"; fileName is the typed name, read when
     * the action button is pressed and handed to the task.
     */
    public String actionType, fileName;
    public EditText fileNameInput;
    public InterstitialAd interstitialAd;
    public AdView adView;

    /**
     * Replaces the list with every child of file, folders and files alike, each shown with the
     * folder icon. It does not change pathStack, so callers push or pop before calling. A null
     * listing, as for a plain file or an unreadable folder, leaves the list as it was and toasts
     * the stack depth.
     */
    public void populateDirectory(File file){
        try {

            File list[] = file.listFiles();
            if (list!= null){
                pathText.setText("Your Path is: "+pathStack.get(pathStack.size()-1));
                items = new ArrayList<>();
                // A new adapter over a new list is set on each call, so the previous folder's
                // entries are dropped rather than cleared.
                adapter = new FolderListAdapter(items,getActivity(), this);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
                recyclerView.setAdapter(adapter);
                for (int i = 0; i < list.length; i++)
                {
                    Log.d("FOLDERS","Directory: " +list[i].getPath()+ "\n");
                    items.add(new FileEntry(getActivity(), R.drawable.folder,  list[i].getName(), list[i].getPath() ));
                    adapter.notifyDataSetChanged();
                }
            }else {
                Toast.makeText(getActivity(), "This was last\n"+pathStack.size(), Toast.LENGTH_SHORT).show();
            }
        }catch (Exception e){
            Toast.makeText(getActivity(), e.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    public void compressFiles(String path){

        // Logs each path that the task will receive.
        for (int x =0; x < DocumentsFragment.instance.dedupeSelectedFiles().size(); x++){
            Log.e("AX", DocumentsFragment.instance.dedupeSelectedFiles().get(x));
        }
        CompressTask compressTask=new CompressTask(
                getActivity(),
                DocumentsFragment.instance.dedupeSelectedFiles(),
                path,
                fileName
        );
        // THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of queuing
        // behind them on the default serial executor.
        compressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void extractFiles(String path){

        // Here fileName is the name of the folder the archives are unpacked into.
        ExtractTask extractTask=new ExtractTask(
                getActivity(),
                DocumentsFragment.instance.dedupeSelectedFiles(),
                path,
                fileName
        );
        extractTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            // This value decides the header texts and which task the action button starts.
            actionType = arguments.getString("ACTION_TYPE_KEY");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_file_manager, container, false);

        recyclerView = view.findViewById(R.id.file_manager_recycler_view);
        headerText = view.findViewById(R.id.tv_header);
        pathText = view.findViewById(R.id.tv_path);
        backButton = view.findViewById(R.id.btn_back);
        actionButton = view.findViewById(R.id.btn_action);
        fileNameInput = view.findViewById(R.id.et_file_name);
        adView = view.findViewById(R.id.adview_fg_file);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        adView.setAdListener( new AdViewVisibilityListener(this));

        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial));
        loadInterstitial();

        // Any other value keeps the layout's own texts, and the action button then toasts a
        // failure.
        if(actionType.equals("Compress")){
            headerText.setText("Where to compress?");
            fileNameInput.setHint("Enter File Name");
            actionButton.setText("Compress Files");
        }else if (actionType.equals("Extract")){
            headerText.setText("Where to extract?");
            fileNameInput.setHint("Enter Folder Name");
            actionButton.setText("Extract Files");
        }

        String state = Environment.getExternalStorageState();
        // Both mounted states are listed; when storage is not mounted, pathStack stays empty and
        // no folder is shown.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            pathStack.add(Environment.getExternalStorageDirectory().toString());
            populateDirectory(Environment.getExternalStorageDirectory());
        }
        backButton.setOnClickListener(v -> {
            // With only the root left, a press does nothing, so the root stays on the stack.
            if (pathStack.size() >= 2){
                pathStack.remove(pathStack.size()-1);
                String lastPath = pathStack.get(pathStack.size()-1);
                populateDirectory(new File(lastPath));
            }

        });

        actionButton.setOnClickListener(v -> {
            fileName = fileNameInput.getText().toString();
            // An empty name stops the action and marks the field red instead of starting a task.
            if(fileName.equals("")){
                Toast.makeText(getActivity(), "Enter File Name", Toast.LENGTH_SHORT).show();
                fileNameInput.setBackgroundColor(Color.RED);
                fileNameInput.setHintTextColor(Color.WHITE);
                fileNameInput.setFocusable(true);
            }else{
                // When an ad is ready, the task waits for onAdClosed; otherwise the task runs now
                // and a new ad is requested for the next press.
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();

                }else {
                    loadInterstitial();
                    if(actionType.equals("Compress")){

                        String path = pathStack.get(pathStack.size()-1);
                        compressFiles(path);

                    }else if (actionType.equals("Extract")){
                        String path = pathStack.get(pathStack.size()-1);
                        extractFiles(path);

                    }else {
                        Toast.makeText(getActivity(), "Task Failed !", Toast.LENGTH_SHORT).show();
                    }

                }

                // run the task once the interstitial has been closed
                interstitialAd.setAdListener( new AdListener() {

                    @Override
                    public void onAdClosed() {
                        // A shown interstitial cannot be shown again, so a new one is requested on
                        // each close. The path is read when the ad closes. Each press installs a
                        // new listener that replaces the one before.
                        loadInterstitial();
                        if(actionType.equals("Compress")){

                            String path = pathStack.get(pathStack.size()-1);
                            compressFiles(path);

                        }else if (actionType.equals("Extract")){
                            String path = pathStack.get(pathStack.size()-1);
                            extractFiles(path);

                        }else {
                            Toast.makeText(getActivity(), "Task Failed !", Toast.LENGTH_SHORT).show();
                        }
                    }
                } );


            }

        });

        return view;
    }


    /**
     * Requests a fresh interstitial; isLoaded stays false until it has arrived.
     */
    public void loadInterstitial(){
        AdRequest interstitialRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interstitialRequest);

    }
}
