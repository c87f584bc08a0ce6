/*
 * Measures and lays out FlowLayouts built from XML attributes and checks the resulting size and
 * child bounds as one string, covering wrapping, right-to-left mirroring, single-line mode and the
 * three width spec modes.
 */
package com.calraro.zipunzip;

import static org.junit.Assert.assertEquals;

import android.util.AttributeSet;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.google.android.material.internal.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {
    /**
     * With AT_MOST 100 as the height spec, the measured height is the content height.
     */
    static final int AT_MOST_100 = MeasureSpec.makeMeasureSpec(100, MeasureSpec.AT_MOST);

    /** A flow layout from XML attributes, lineSpacing 4px and itemSpacing 5px, with 10px tall children. */
    static FlowLayout flow(int... widths) {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.lineSpacing, "4px").addAttribute(R.attr.itemSpacing, "5px").build();
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), attrs);
        for (int width : widths) {
            // Exact widths with 10px heights, so measureChild gives each child exactly that width.
            layout.addView(new View(RuntimeEnvironment.getApplication()), new ViewGroup.MarginLayoutParams(width, 10));
        }
        return layout;
    }

    static String place(FlowLayout layout, int widthSpec, int heightSpec) {
        layout.measure(widthSpec, heightSpec);
        // Laying out at the measured size makes onLayout wrap against the same width onMeasure
        // used.
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        StringBuilder bounds = new StringBuilder(layout.getMeasuredWidth() + "x" + layout.getMeasuredHeight());
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            bounds.append(" ").append(child.getLeft()).append(",").append(child.getTop())
                    .append("-").append(child.getRight()).append(",").append(child.getBottom());
        }
        return bounds.toString();
    }

    @Test
    public void wrapsRowsWithTheSpacingsFromXml() {
        // With width 100 the x positions run 0, 45, 90; the third child would end at 130 > 100, so
        // it wraps to y = 10 + 4 = 14, making the height 24.
        assertEquals("100x24 0,0-40,10 45,0-85,10 0,14-40,24",
                place(flow(40, 40, 40), MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), AT_MOST_100));
    }

    @Test
    public void mirrorsRightToLeftAndNeverWrapsOnASingleLine() {
        FlowLayout rtl = flow(40, 40, 40);
        rtl.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Offsets mirror around 100: start 0, end 40 becomes 60 to 100, and start 45, end 85
        // becomes 15 to 55.
        assertEquals("100x24 60,0-100,10 15,0-55,10 60,14-100,24",
                place(rtl, MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), AT_MOST_100));

        FlowLayout single = flow(40, 40, 40);
        single.setSingleLine(true);
        // Nothing wraps, so the third child overflows to 130 and the height stays 10.
        assertEquals("100x10 0,0-40,10 45,0-85,10 90,0-130,10",
                place(single, MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY), AT_MOST_100));
    }

    @Test
    public void sizeFollowsTheMeasureSpecModes() {
        // UNSPECIFIED sets no width limit, so both children share a row and the width is the
        // content's 85.
        assertEquals("85x10 0,0-40,10 45,0-85,10", place(flow(40, 40), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)));
        // Under AT_MOST 60 the second child would end at 85 > 60 and wraps, the width is min(40,
        // 60) = 40, and the EXACTLY height keeps 50.
        assertEquals("40x50 0,0-40,10 0,14-40,24", place(flow(40, 40), MeasureSpec.makeMeasureSpec(60, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY)));
    }
}
