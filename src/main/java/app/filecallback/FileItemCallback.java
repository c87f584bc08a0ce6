/*
 * Declares what an implementer provides: selecting and unselecting by path or position, counting
 * the selection, sharing, deleting and refreshing.
 */
package app.filecallback;

public interface FileItemCallback {
    void unselectPath(String path);

    int getSelectedCount();

    void shareFile(String path);

    void deleteFile(String path, int position);

    void unselectItem(int position);

    void selectItem(int position);

    void refresh();

    void selectPath(String path);
}
