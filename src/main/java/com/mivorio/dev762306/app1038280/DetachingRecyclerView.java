/*
 * A RecyclerView that drops its adapter once it leaves the window, so the view no longer holds the
 * adapter; the three constructors only pass their arguments on.
 */
package com.mivorio.dev762306.app1038280;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that drops its adapter when it is detached from the window.
 */

public class DetachingRecyclerView extends RecyclerView {

        public DetachingRecyclerView(Context context) {
            super(context);
        }

        public DetachingRecyclerView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();

            // Runs after the normal detach work; passing true removes and recycles the views that
            // are still attached.
            swapAdapter(null, true);
        }
}
