package app.filelist;

import android.view.View;

import app.filemodel.FileItem;

import com.calraro.zipunzip.activities.ListActivity;

/**
 * Checkbox click handler that flips the item's selected flag and reports the change through the
 * adapter's listener.
 */
public class ItemClickListener implements View.OnClickListener {
  public final FileListAdapter adapter;
  public final FileItem item;
  public final int position;

  public ItemClickListener(FileListAdapter adapter, FileItem item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    //If this file is not already selected, add it to the list
    if (!item.selected) {
      // Only a ListActivity context handles selection. Anywhere else the click changes nothing,
      // not even the refresh.
      if (!(adapter.context instanceof ListActivity)) return;
      //Set its selected state to true;
      item.selected = true;
      //Update it in a List
      adapter.listener.selectPath(item.path);
      //Updates its selected boolean states
      adapter.listener.selectItem(position);
    }
    //If this file was previously selected and its state is already true and now user changed it to false, then remove it from the list
    else {
      if (!(adapter.context instanceof ListActivity)) return;
      item.selected = false;
      adapter.listener.unselectPath(item.path);
      adapter.listener.unselectItem(position);
    }

    // Runs after either branch so the list redraws with the new state.
    adapter.listener.refresh();
  }
}
