package app.filecallback;

/**
 * Hooks a file list uses to report selected paths and item changes to its host.
 */
public interface FileItemCallback {
    void addPath(String path);

    int getSelectedCount();

    void removePath(String path);

    void addItem(String str, int i);

    void removeItem(int i);

    void selectItem(int i);

    void refresh();

    void renameItem(String str);
}
