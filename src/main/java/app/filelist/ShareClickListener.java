package app.filelist;

import android.app.Dialog;
import android.view.View;

/**
 * Share button of the long-press dialog. It passes the path to shareFile and then closes the
 * dialog.
 */
public class ShareClickListener implements View.OnClickListener {
  public final FileListAdapter adapter;
  public final String path;
  public final Dialog dialog;

  public ShareClickListener(FileListAdapter adapter, String path, Dialog dialog) {
    this.adapter = adapter;
    this.path = path;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    adapter.listener.shareFile(path);
    dialog.dismiss();
  }
}
