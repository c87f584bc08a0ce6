package app.filelist;

import android.view.View;

import app.filemodel.FileEntry;

import app.filebrowser.FileManagerFragment;
import app.navigation.FolderNavigator;

import java.io.File;

public class FolderClickListener implements View.OnClickListener {
  public final FolderListAdapter adapter;
  public final FileEntry folder;

  public FolderClickListener(FolderListAdapter adapter, FileEntry folder) {
    this.adapter = adapter;
    this.folder = folder;
  }

  @Override
  public void onClick(View v) {
    FolderNavigator navigator = adapter.navigator;
    String path = folder.path;
    // navigator must be a FileManagerFragment, or this cast throws ClassCastException.
    FileManagerFragment fragment = (FileManagerFragment) navigator;
    //Only open folders whose contents can be listed
    if (new File(path).listFiles() != null) {
      // The path is pushed onto pathStack before the folder opens, so the history ends with the
      // folder now shown.
      fragment.pathStack.add(path);
      fragment.populateDirectory(new File(path));
    }
  }
}
