/*
 * A dialog click listener that does nothing on click; the DocumentsFragment passed to the
 * constructor is not kept.
 */
package app.filebrowser;

import android.content.DialogInterface;

import com.calraro.zipunzip.fragments.DocumentsFragment;

public class EmptyDialogClickListener implements DialogInterface.OnClickListener{

    public EmptyDialogClickListener(DocumentsFragment documentsFragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
