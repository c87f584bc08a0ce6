package app.filelist;

import android.app.Dialog;
import android.view.View;

/**
 * Delete button of the long-press dialog. It hands the path and row position to deleteFile and
 * then closes the dialog.
 */
public class DeleteClickListener implements View.OnClickListener {
  public final FileListAdapter adapter;
  public final String path;
  public final int position;
  public final Dialog dialog;

  public DeleteClickListener(FileListAdapter adapter, String path, int position, Dialog dialog) {
    this.adapter = adapter;
    this.path = path;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.deleteFile(path, position);
    dialog.dismiss();
  }
}
