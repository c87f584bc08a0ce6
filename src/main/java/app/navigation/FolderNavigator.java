package app.navigation;

/**
 * The host of a folder list: FileManagerFragment, which FolderClickListener asks to open a folder.
 */
public interface FolderNavigator {
}
