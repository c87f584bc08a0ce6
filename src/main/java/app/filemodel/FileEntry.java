/*
 * Plain holder for one row in the folder picker, with a display name, a full path and an icon
 * resource; the Context argument is not stored.
 */
package app.filemodel;

import android.content.Context;

public class FileEntry {
    public String name, path;
    public int iconRes;

    public FileEntry() {
    }

    public FileEntry(Context context, int iconRes, String name, String path) {
        this.iconRes = iconRes;
        this.name = name;
        this.path = path;
    }

}
