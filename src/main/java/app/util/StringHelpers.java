/*
 * Static helpers that build strings by concatenation, plus a few that read a binder from a Parcel
 * or run checks before a map insertion or before returning an exception. None of them keeps state.
 * Concatenation with + or append renders a null argument as "null" rather than throwing.
 */
package app.util;

import android.net.Uri;
import android.os.Parcel;
import android.os.RemoteException;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.d.b.a.b.j.i;
import c.d.b.a.f.a.en1;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;

import org.xmlpull.v1.XmlPullParser;

public class StringHelpers {
  /**
   * String.valueOf turns null into "null", so a null name counts as 4 characters: (null, 2) gives
   * 6.
   */
  public static int lengthWithOffset(String name, int offset) {
    return String.valueOf(name).length() + offset;
  }

  /**
   * The parcel is recycled right after the read, so the caller must not use it again.
   */
  public static IObjectWrapper readBinderAndRecycle(Parcel parcel) {
    IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
    parcel.recycle();
    return wrapper;
  }

  public static String concatWithInt(int capacity, String firstPart, int value) {
    // capacity only sizes the builder and never limits the result: ("size=", 7) gives "size=7".
    return new StringBuilder(capacity).append(firstPart).append(value).toString();
  }

  public static String concatThree(int estimatedSize, String name, String fileType, String path) {
    return new StringBuilder(estimatedSize).append(name).append(fileType).append(path).toString();
  }

  public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder sb) {
    // Each object is rendered through its toString, and the returned text includes whatever the
    // builder already held.
    sb.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
    return sb.toString();
  }

  public static String concatUri(String str, Uri path) {
    return str + path;
  }

  public static String concatFragment(String prefix, Fragment fragment, String suffix) {
    return prefix + fragment + suffix;
  }

  public static String concat(String str, String path) {
    return str + path;
  }

  /**
   * The result is the whole builder, so any text appended earlier comes before the parser position
   * and the message.
   */
  public static String appendPositionDescription(XmlPullParser parser, StringBuilder sb, String msg) {
    sb.append(parser.getPositionDescription());
    sb.append(msg);
    return sb.toString();
  }

  /**
   * Returns the builder itself rather than a string, so the caller can keep appending.
   */
  public static StringBuilder concatFourToBuilder(int estimatedSize, String name, String version, String status, String timestamp) {
    return new StringBuilder(estimatedSize).append(name).append(version).append(status).append(timestamp);
  }

  public static StringBuilder startBuilder(String prefix) {
    return new StringBuilder().append(prefix);
  }

  /**
   * The map entry is added only after both i.a calls return.
   */
  public static void checkAndPut(String value, String message, en1 first, String firstMessage, LinkedHashMap map, String key, en1 second) {
    i.a(value, message);
    i.a(first, firstMessage);
    map.put(key, second);
  }

  /**
   * str and th go only to i.c; the new RemoteException carries neither, and it is returned rather
   * than thrown.
   */
  public static RemoteException newRemoteException(String str, Throwable th) {
    i.c(str, th);
    return new RemoteException();
  }
}
