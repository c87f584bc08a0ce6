package app.filelist;

import android.app.Dialog;
import android.view.View;

import com.calraro.zipunzip.activities.ListActivity;

//When user presses the action button from the popup, the file is marked as selected and
//ListActivity is asked to show the fragment for the adapter's action.
public class ActionClickListener implements View.OnClickListener {
  public final FileListAdapter adapter;
  public final String path;
  public final int position;
  public final Dialog dialog;

  public ActionClickListener(FileListAdapter adapter, String path, int position, Dialog dialog) {
    this.adapter = adapter;
    this.path = path;
    this.position = position;
    this.dialog = dialog;
  }

  @Override
  public void onClick(View v) {
    // adapter.context must be a ListActivity, or the cast below throws ClassCastException. The
    // file is reported as selected before its fragment is shown.
    adapter.listener.selectPath(path);
    adapter.listener.selectItem(position);
    ((ListActivity) adapter.context).showFragment(adapter.action);
    dialog.dismiss();
  }
}
