/*
 * Handles a delete confirmation for DocumentsFragment. Each selected path is deleted from storage,
 * its row is removed from the fragment's list, and a toast reports each outcome. Then MainActivity
 * is started again and the current activities are closed.
 */
package app.filebrowser;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.calraro.zipunzip.activities.MainActivity;
import com.calraro.zipunzip.fragments.DocumentsFragment;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final DocumentsFragment fragment;

    public DeleteConfirmListener(DocumentsFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty selection only shows a toast and leaves the screen as it is.
        if (fragment.selectedFiles.size()> 0){
            for (int i = 0; i < fragment.selectedFiles.size(); i++){
                Toast toast;
                File file = new File(fragment.selectedFiles.get(i));
                if (file.delete()){
                    // selectedPositions is read with the same index as selectedFiles, so the two
                    // lists must stay parallel.
                    fragment.fileItems.remove(fragment.selectedPositions.get(i));
                    fragment.adapter.notifyDataSetChanged();
                    toast = Toast.makeText(fragment.getActivity(), "Deleted Successfully", Toast.LENGTH_LONG);

                }else {
                    toast = Toast.makeText(fragment.getActivity(), "Not Deleted", Toast.LENGTH_SHORT);

                }
                toast.show();

            }
            Intent intent = new Intent(fragment.getActivity(), MainActivity.class);
            fragment.startActivity(intent);
            // finishAffinity closes this activity and those below it in the task, so Back does not
            // return to the old list.
            fragment.getActivity().finishAffinity();
        }
        else  Toast.makeText(fragment.getActivity(), "No File Selected", Toast.LENGTH_SHORT).show();
    }
}
