package app.filelist;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.filemodel.FileItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import com.calraro.zipunzip.R;

/**
 * Long-press handler for a file row. The action dialog opens only when this item is the single
 * selected file. Otherwise a toast explains what to select.
 */
public class ItemLongClickListener implements View.OnLongClickListener {
  public final FileListAdapter adapter;
  public final FileItem item;
  public final int position;

  public ItemLongClickListener(FileListAdapter adapter, FileItem item, int position) {
    this.adapter = adapter;
    this.item = item;
    this.position = position;
  }

  @Override
  public boolean onLongClick(View v) {
    // Every branch except the dialog one sets this, so the shared show() below always has a toast.
    Toast toa;
    //If no item is selected, it shows the user a prompt to select any file
    if (adapter.listener.getSelectedCount() == 0) {
      toa = Toast.makeText(adapter.context, "Select any file", Toast.LENGTH_SHORT);
    }
    //If more than 1 file is selected, then show the prompt to select only 1
    else if (adapter.listener.getSelectedCount() != 1) {
      toa = Toast.makeText(adapter.context, "Select only 1 file", Toast.LENGTH_SHORT);
    }
    //If the long-pressed item is not the selected one, then ask for the correct file selection
    else if (!item.selected) {
      toa = Toast.makeText(adapter.context, "Select correct file", Toast.LENGTH_SHORT);
    }
    //Show a pop up with the action menus
    else {
      //A single selected file was long-pressed: show the dialog with its actions
      int icon = item.iconRes;
      String title = item.name;
      String path = item.path;
      int pos = position;

      final Dialog dialog = new Dialog(adapter.context);
      dialog.setContentView(R.layout.custom_dialog_layout);

      TextView header1 = dialog.findViewById(R.id.header1);
      TextView header2 = dialog.findViewById(R.id.header2);
      ImageView imageView = dialog.findViewById(R.id.dialogImageView);
      Button dialogActionButton = dialog.findViewById(R.id.dialogActionButton);
      Button shareButton = dialog.findViewById(R.id.shareDialogButton);
      Button deleteButton = dialog.findViewById(R.id.deleteDialogButton);

      // Images and videos get a thumbnail loaded from the file path. Every other category shows
      // the item's icon resource.
      if (adapter.category.equals("images") || adapter.category.equals("videos")) {
        //Load the file's thumbnail
        RequestManager requestManager = Glide.with(adapter.context);
        RequestBuilder<Drawable> requestBuilder = requestManager.load(path);
        requestBuilder.into(imageView);
      } else {
        imageView.setImageResource(icon);
      }

      header2.setText("Choose your action ");
      header1.setText(title);

      // For any other action the button keeps the text from the layout.
      if (adapter.action.equals("Compress")) {
        dialogActionButton.setText(R.string.action_compress);
      } else if (adapter.action.equals("Extract")) {
        dialogActionButton.setText(R.string.action_extract);

      }

      // Each button gets the dialog so it can dismiss it after acting.
      dialogActionButton.setOnClickListener(new ActionClickListener(adapter, path, pos, dialog));
      shareButton.setOnClickListener(new ShareClickListener(adapter, path, dialog));
      deleteButton.setOnClickListener(new DeleteClickListener(adapter, path, pos, dialog));
      dialog.show();
      // Returning true consumes the long press in both outcomes, so no ordinary click follows it.
      return true;
    }

    toa.show();
    return true;
  }
}
