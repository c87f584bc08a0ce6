/*
 * Binds a list of FileItem rows into a RecyclerView, each row showing either a fixed icon or a
 * Glide-loaded thumbnail according to the category. Each row's checkbox and long press get
 * listeners that report selection, actions, sharing and deletion back through the
 * FileItemCallback. Every bind creates fresh listener objects that capture that row's item and its
 * position at bind time. The context, category, action and listener fields are public and are read
 * directly by those listener classes.
 */
package app.filelist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.filecallback.FileItemCallback;
import app.filemodel.FileItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.calraro.zipunzip.R;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter {
  /**
   * Row taps store true under the tapped position; this class only ever adds entries here.
   */
  public final SparseBooleanArray selectedItems = new SparseBooleanArray();
  public List<FileItem> items;
  public Context context;
  public String action, category;
  public FileItemCallback listener;

  public FileListAdapter(List<FileItem> items, Context context, String category, String action, FileItemCallback cb) {
    this.items = items;
    this.context = context;
    this.category = category;
    this.action = action;
    this.listener = cb;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FileViewHolder documentsViewHolder = (FileViewHolder) holder;

    FileItem currentItem = items.get(position);

    //Assigned long click listener to the new ViewHolder
    documentsViewHolder.itemView.setOnLongClickListener(new ItemLongClickListener(this, currentItem, position));
    // Cleared before the state is set, so a recycled holder's old checked-change listener cannot
    // fire for the new item when setChecked runs below.
    documentsViewHolder.checkBox.setOnCheckedChangeListener(null);
    documentsViewHolder.checkBox.setSelected(currentItem.selected);

    // A click listener reacts only to user taps, not to the programmatic setChecked on the next
    // line.
    documentsViewHolder.checkBox.setOnClickListener(new ItemClickListener(this, currentItem, position));
    documentsViewHolder.checkBox.setChecked(currentItem.selected);

    // These four categories show the item's stored icon resource; any other category loads the
    // file path through Glide as a thumbnail.
    if (category.equals("documents") || category.equals("audios") || category.equals("zip") || category.equals("rar")) {
      documentsViewHolder.icon.setImageResource(currentItem.iconRes);
    } else {
      //Load the file's thumbnail
      RequestManager requestManager = Glide.with(context);
      String path = currentItem.path;
      RequestBuilder<Drawable> requestBuilder = requestManager.load(path);
      requestBuilder.into(documentsViewHolder.icon);
    }

    documentsViewHolder.title.setText(currentItem.name);

  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_documents, parent, false);
    return new FileViewHolder(view);
  }

  public class FileViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;
    public CheckBox checkBox;

    public FileViewHolder(View itemView) {
      super(itemView);
      checkBox = itemView.findViewById(R.id.cb_docx);

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The position is read when the tap happens rather than at bind time;
          // notifyDataSetChanged then rebinds every row.
          getAdapter().selectedItems.put(getAdapterPosition(), true);
          //Refresh all rows
          notifyDataSetChanged();
        }
      });

      icon = itemView.findViewById(R.id.iv_docx);
      title = itemView.findViewById(R.id.title_docx);
    }


    final FileListAdapter getAdapter() {
      return FileListAdapter.this;
    }

  }
}
