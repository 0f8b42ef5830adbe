/*
 * ViewPager subclass with only the two-argument constructor that layout inflation uses, so it is
 * created from XML rather than in code.
 */
package com.ixlerel.dev931550.app1111032;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** The photo screen's pager. */
public class PhotoViewPager extends ViewPager {
    /** State bound to the page on screen; the photo screen clears it when another page is selected. */
    public Object d;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
