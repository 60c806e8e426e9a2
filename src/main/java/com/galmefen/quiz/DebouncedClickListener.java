/*
 * Wraps a click listener and drops clicks that come within 500 ms of the previous one.
 */
package com.galmefen.quiz;

import android.os.SystemClock;
import android.view.View;

public class DebouncedClickListener implements View.OnClickListener
{
    public long lastClickTime;
    public final View.OnClickListener delegate;

    public DebouncedClickListener(View.OnClickListener listener){
        delegate = listener;
    }

    @Override
    public void onClick(View view) {
        final long currentTime = SystemClock.uptimeMillis();
        if (Math.abs( currentTime - lastClickTime ) > 500L){
            if (delegate != null){
                delegate.onClick( view );
            }
        }
        // Updated even for dropped clicks, so in a steady burst of taps under 500 ms apart only
        // the first passes.
        lastClickTime = currentTime;
    }
}
