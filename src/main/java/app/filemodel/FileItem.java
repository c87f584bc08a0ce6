/*
 * Holder for one file row with a selected flag, a name, a path and an icon resource; the
 * three-argument constructor leaves iconRes at 0, and the empty one leaves every field at its
 * default.
 */
package app.filemodel;

public class FileItem {
    public String name, path;
    public int iconRes;
    public boolean selected;

    public FileItem() {
    }

    public FileItem(boolean selected, int iconRes, String name, String path) {
        this.selected = selected;
        this.iconRes = iconRes;
        this.name = name;
        this.path = path;
    }

    public FileItem(boolean selected, String name, String path) {
        this.selected = selected;
        this.name = name;
        this.path = path;
    }
}
