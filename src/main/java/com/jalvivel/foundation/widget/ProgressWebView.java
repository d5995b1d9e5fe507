package com.jalvivel.foundation.widget;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.jalvivel.foundation.R;

/**
 * WebView with a thin horizontal progress bar drawn over its top edge while a page loads.
 */
public class ProgressWebView extends WebView{

    private ProgressBar mProgressBar;

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 5 is a height in pixels. addView converts these params into AbsoluteLayout ones, which the
        // cast in onScrollChanged depends on.
        mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 5));
        Drawable drawable = context.getResources().getDrawable(R.color.ft_component_foundation_color_purple);
        // A plain colour ignores the bar's level; clipped, it is drawn as wide as the progress.
        mProgressBar.setProgressDrawable(new ClipDrawable(drawable, Gravity.LEFT, ClipDrawable.HORIZONTAL));
        addView(mProgressBar);
        // Installing another WebChromeClient later replaces this one and stops the progress
        // updates.
        setWebChromeClient(new WebChromeClient());
    }

    // Keeps the progress bar pinned to the visible top while scrolling
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams)mProgressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        mProgressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }


    public  class WebChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar hides. Any lower value shows it again, so the next navigation brings
            // it back.
            if (newProgress == 100) {
                mProgressBar.setVisibility(GONE);
            } else {
                if (mProgressBar.getVisibility() == GONE)
                    mProgressBar.setVisibility(VISIBLE);
                mProgressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

}
