/*
 * Lists folder entries in a RecyclerView with an icon and a name per row. Each row gets a
 * FolderClickListener that opens that folder through the navigator held here. The constructor's
 * context is not stored; only the folder list and the navigator are kept.
 */
package app.filelist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filemodel.FileEntry;
import app.navigation.FolderNavigator;

import com.calraro.zipunzip.R;

import java.util.List;

public class FolderListAdapter extends RecyclerView.Adapter {
  public List<FileEntry> folders;
  /**
   * FolderClickListener casts this to FileManagerFragment, so a navigator of any other type makes
   * a row click throw ClassCastException.
   */
  public FolderNavigator navigator;

  public FolderListAdapter(List<FileEntry> folders, Context context, FolderNavigator navigator) {
    this.folders = folders;
    this.navigator = navigator;
  }

  @Override
  public int getItemCount() {
    return folders.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_folder, parent, false);
    return new FolderViewHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FolderViewHolder headerHolder = (FolderViewHolder) holder;

    FileEntry f = folders.get(position);
    headerHolder.icon.setImageResource(f.iconRes);
    headerHolder.title.setText(f.name);

    // Set again on every bind, so a recycled row opens the folder it now shows, not the one it
    // showed before.
    headerHolder.itemView.setOnClickListener(new FolderClickListener(this, f));
  }

  public class FolderViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;

    public FolderViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.iv_docx);
      title = itemView.findViewById(R.id.folder_title);

    }
  }
}
