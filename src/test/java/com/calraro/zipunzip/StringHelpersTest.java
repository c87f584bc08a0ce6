/*
 * Checks the StringHelpers helpers under Robolectric: string building, reading a binder from a
 * Parcel, a checked map put, and building exceptions and labels. Each helper's output is compared
 * with the result of plain concatenation or with its side effects on the objects passed in.
 */
package com.calraro.zipunzip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.content.Context;
import android.net.Uri;
import android.os.Binder;
import android.os.Parcel;
import android.util.Xml;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StringHelpers;

import c.d.b.a.f.a.en1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

import java.util.LinkedHashMap;

@RunWith(RobolectricTestRunner.class)
public class StringHelpersTest {
    @Test
    public void concatenatesItsPartsCountingNullAsNull() {
        // "abc" has length 3, plus 2 gives 5. Null counts as the four letters of "null", plus 2
        // gives 6.
        assertEquals(5, StringHelpers.lengthWithOffset("abc", 2));
        assertEquals(6, StringHelpers.lengthWithOffset(null, 2));
        // The leading int arguments do not appear in any result.
        assertEquals("size=7", StringHelpers.concatWithInt(1, "size=", 7));
        assertEquals("a.zip/x", StringHelpers.concatThree(0, "a", ".zip", "/x"));
        assertEquals("uri:null", StringHelpers.concatUri("uri:", null));
        assertEquals("uri:file:/a", StringHelpers.concatUri("uri:", Uri.parse("file:/a")));
        // A null part is written as "null", as String.valueOf would write it.
        assertEquals("[null]", StringHelpers.concatFragment("[", null, "]"));
        assertEquals("ab", StringHelpers.concat("a", "b"));
        assertEquals("abcd", StringHelpers.concatFourToBuilder(2, "a", "b", "c", "d").toString());
        assertEquals("pre", StringHelpers.startBuilder("pre").toString());
        XmlPullParser parser = Xml.newPullParser();
        // The expected text is built from the parser's own position description, so the test does
        // not depend on its format.
        assertEquals("at " + parser.getPositionDescription() + "!",
                StringHelpers.appendPositionDescription(parser, new StringBuilder("at "), "!"));
    }

    @Test
    public void readsTheBinderAndRecyclesTheParcel() {
        Binder binder = new Binder();
        Parcel parcel = Parcel.obtain();
        parcel.writeStrongBinder(binder);
        // Rewound so the helper reads the binder from the start.
        parcel.setDataPosition(0);
        assertSame(binder, StringHelpers.readBinderAndRecycle(parcel).asBinder());
        // A data size of zero shows the helper recycled the parcel, which empties it.
        assertEquals(0, parcel.dataSize());

        Parcel empty = Parcel.obtain();
        empty.writeStrongBinder(null);
        empty.setDataPosition(0);
        // A null binder gives null, not a wrapper.
        assertNull(StringHelpers.readBinderAndRecycle(empty));
    }

    @Test
    public void checkAndPutChecksBothValuesBeforePutting() {
        LinkedHashMap<String, en1> map = new LinkedHashMap<>();
        en1 first = new en1();
        en1 second = new en1();
        // The arguments are a value and its message, a second value and its message, then the map,
        // the key and the object to put. Here both checks pass, so second is stored under "k".
        StringHelpers.checkAndPut("v", "no value", first, "no first", map, "k", second);
        assertSame(second, map.get("k"));
        // Each row holds the value argument, the first argument and the message expected. Exactly
        // one of the two is null per row, so each check is tried on its own.
        for (Object[] missing : new Object[][] {{null, first, "no value"}, {"v", null, "no first"}}) {
            try {
                StringHelpers.checkAndPut((String) missing[0], "no value", (en1) missing[1], "no first", map, "other", second);
                fail();
            } catch (NullPointerException e) {
                assertEquals(missing[2], e.getMessage());
            }
        }
        // Neither failing call added its key, so the put happens only after both checks pass.
        assertFalse(map.containsKey("other"));
    }

    @Test
    public void remoteExceptionIsReturnedAndLabelAppended() {
        assertNotNull(StringHelpers.newRemoteException("failed", new IllegalStateException()));

        Context context = RuntimeEnvironment.getApplication();
        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The expected label is built from the objects' own toString. The adapter is null because
        // none was set.
        assertEquals("Bad: " + recyclerView + ", adapter:null, layout:" + recyclerView.getLayoutManager() + ", context:" + context,
                StringHelpers.appendExceptionLabel(recyclerView, new StringBuilder("Bad:")));
    }
}
