/*
 * Web view that asks its ancestors not to intercept the gesture on every touch event it handles,
 * so scrolling inside the page is not taken over by a scrolling parent.
 */
package br.caldaza.mobile.ui.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CaldazaWebView extends WebView {


    public CaldazaWebView(Context context) {
        super(context);
    }

    public CaldazaWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CaldazaWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {
        requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
