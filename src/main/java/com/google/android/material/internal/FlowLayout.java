/*
 * ViewGroup that places its children in rows from the start edge, starting a new row when a child
 * would pass the end padding, unless singleLine is set. onMeasure walks the children with left and
 * right margins to find the needed size and fits it to the measure spec. onLayout repeats the walk
 * with start and end margins and mirrors positions for right-to-left layouts. lineSpacing and
 * itemSpacing come from XML attributes or the setters.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;

import com.calraro.zipunzip.R;

public class FlowLayout extends ViewGroup {
  public int lineSpacing;
  public int itemSpacing;
  public boolean singleLine = false;

  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    final int count = getChildCount();
    if (count == 0)
      return;
    boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;

    int offsetStart = isRtl ? getPaddingRight() : getPaddingLeft();
    int offsetEnd = isRtl ? getPaddingLeft() : getPaddingRight();

    int childBottom = getPaddingTop();
    int maxChildEnd = r - l - offsetEnd;

    int start, end, x = offsetStart, y = childBottom;
    for (int i = 0; i < count; i++) {
      final View child = getChildAt(i);
      if (child.getVisibility() == GONE) {
        continue;
      }
      ViewGroup.LayoutParams childParams = child.getLayoutParams();
      int startMargin = 0;
      int endMargin = 0;
      if (childParams instanceof MarginLayoutParams) {
        MarginLayoutParams margins = (MarginLayoutParams) childParams;
        startMargin = margins.getMarginStart();
        endMargin = margins.getMarginEnd();
      }
      start = x + startMargin;
      end = start + child.getMeasuredWidth();
      // Example: with width 100, 10px padding on each side, item spacing 5 and children 40 wide,
      // maxChildEnd is 90. The first child spans 10 to 50 and leaves x at 55. The second would end
      // at 95, past 90, so it moves back to x 10 on a new row.
      if (singleLine == false && end > maxChildEnd) {
        x = offsetStart;
        // The new row starts lineSpacing below the bottom of the previous child, not below the
        // tallest child in the row.
        y = childBottom + lineSpacing;
      }
      start = x + startMargin;
      end = start + child.getMeasuredWidth();
      childBottom = y + child.getMeasuredHeight();
      // In right-to-left mode, start and end are subtracted from maxChildEnd, so items run from
      // the right side.
      if (isRtl)
        child.layout(maxChildEnd - end, y, maxChildEnd - start, childBottom);
      else
        child.layout(start, y, end, childBottom);
      // x advances past both margins and the item spacing, so spacing falls only between items on
      // the same row; a wrap resets x.
      x = x + startMargin + endMargin + child.getMeasuredWidth() + itemSpacing;
    }
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // initTheMeasurements
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    // An UNSPECIFIED width leaves maxWidth at Integer.MAX_VALUE, so in that mode rows effectively
    // never wrap.
    int maxWidth = Integer.MAX_VALUE;
    if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
      maxWidth = width;
    }

    // Variables to measure on the fly
    int x = getPaddingLeft();
    int childBottom = getPaddingTop();
    int y = childBottom;
    int maxRight = maxWidth - getPaddingRight();

    int calculatedWidth = 0;

    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);

      if (child.getVisibility() == GONE) {
        continue;
      }

      // measureChild gives each child the parent's specs less this layout's padding, so measured
      // sizes are ready before placement.
      measureChild(child, widthMeasureSpec, heightMeasureSpec);

      ViewGroup.LayoutParams childParams = child.getLayoutParams();
      int leftMargin = 0;
      int rightMargin = 0;
      if (childParams instanceof MarginLayoutParams) {
        MarginLayoutParams margins = (MarginLayoutParams) childParams;
        leftMargin += margins.leftMargin;
        rightMargin += margins.rightMargin;
      }

      int left = x + leftMargin;
      int right = left + child.getMeasuredWidth();

      // wrap onto the next line when the child does not fit
      if (right > maxRight && isSingleLine() == false) {
        x = getPaddingLeft();
        y = childBottom + lineSpacing;
      }

      left = x + leftMargin;
      right = left + child.getMeasuredWidth();
      childBottom = y + child.getMeasuredHeight();

      if (right > calculatedWidth) {
        calculatedWidth = right;
      }

      x += leftMargin + rightMargin + child.getMeasuredWidth() + itemSpacing;

      // The last child's right margin is added only when that child is visible; a GONE last child
      // is skipped before this check.
      if (i == getChildCount() - 1) {
        calculatedWidth += rightMargin;
      }
    }

    calculatedWidth += getPaddingRight();
    int calculatedHeight = childBottom + getPaddingBottom();

    // handleTheSpecMode,and find the proper size of layout
    switch (widthMode) {
      case MeasureSpec.EXACTLY:
        break;

      // AT_MOST caps the computed size at the spec. For example, a computed 210 with a limit of
      // 300 gives 210, and a computed 350 gives 300.
      case MeasureSpec.AT_MOST:
        width = Math.min(calculatedWidth, width);
        break;

      default:
        width = calculatedWidth;
    }

    switch (heightMode) {
      case MeasureSpec.EXACTLY:
        break;

      case MeasureSpec.AT_MOST:
        height = Math.min(calculatedHeight, height);
        break;

      default:
        height = calculatedHeight;
    }
    setMeasuredDimension(width, height);
  }

  public FlowLayout(Context context) {
    this(context, null);
  }

  public FlowLayout(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    loadAttributes(context, attrs);
  }

   @TargetApi(21)
   public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    loadAttributes(context, attrs);
  }

  /**
   * Reads both spacings from the FlowLayout styleable, defaulting to 0 when unset, and recycles
   * the TypedArray afterwards.
   */
  public final void loadAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.getTheme()
            .obtainStyledAttributes(attrs, R.styleable.FlowLayout, 0, 0);

    lineSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
    itemSpacing = a.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);

    a.recycle();
  }

  public boolean isSingleLine() {
    return singleLine;
  }

  public int getItemSpacing() {
    return itemSpacing;
  }

  public int getLineSpacing() {
    return lineSpacing;
  }

  /**
   * The setters only store the value and do not request a new layout, so a change shows at the
   * next measure and layout pass.
   */
  public void setItemSpacing(int itemSpacing1) {
    this.itemSpacing = itemSpacing1;
  }

  public void setLineSpacing(int lineSpacing1) {
    this.lineSpacing = lineSpacing1;
  }

  public void setSingleLine(boolean singleLine) {
    this.singleLine = singleLine;
  }

}
