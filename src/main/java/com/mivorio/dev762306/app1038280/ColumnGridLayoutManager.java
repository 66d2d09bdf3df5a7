package com.mivorio.dev762306.app1038280;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

/**
 * GridLayout that supports column width instead of # of columns
 */

public class ColumnGridLayoutManager extends GridLayoutManager{

    /*
     * Simple GridLayoutManager that keeps the resolved span count
     */
    protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<RecyclerView>(null);
    /**
     * Last count passed to setSpanCount from outside, the constructor's included. It is the base
     * that calculateSpanCount grows from; the calculated counts go to the superclass alone.
     */
    protected int spanCount;

    public ColumnGridLayoutManager(final Context context, final int spanCount) {
        super(context, spanCount);
    }

    /**
     * Returns the given count unchanged when no view is attached, or when scaling is off. A zero
     * width also returns it unchanged, but defers recalculation to a one-shot layout listener.
     */
    protected final int calculateSpanCount(final int spanCount) {
        final RecyclerView recyclerView = recyclerViewRef.get();
        int resultSpanCount = spanCount;
        if (recyclerView != null) {
            if (recyclerView.getWidth() == 0) {
                // The view has no width yet. Instead of trying to set the span count here (which would
                // fail) we add an OnGlobalLayoutListener to take care of assigning the span count
                // in the next layout pass, when the recycler view will have a valid width.
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new SpanCountLayoutListener(recyclerView));
            } else {
                final Context context = recyclerView.getContext();
                if (ScreenUtils.shouldScaleColumns(context)) {

                    // find the best cell width to use after allowing the cell count to grow by up to 8
                    // over the given spanCount
                    final int width = recyclerView.getWidth();
                    // Example: screen 1080 and spanCount 3 give a target of 360. With width 1440,
                    // 3 spans give 480 (diff 120) and 4 give 360 (diff 0). 5 gives 288, the diff
                    // rises, and the loop stops, so the result is 4.
                    final int targetCellWidth = ScreenUtils.getScreenWidth(context) / spanCount;
                    int attemptSpan;
                    int compareCellWidth; // the tmp width that is being compared to current cellWidth
                    int lastDiff = Integer.MAX_VALUE;  // the min diff to the target
                    int previousDiff = Integer.MAX_VALUE; // the diff of the previous attempt

                    // Tries spanCount through spanCount + 8. The strict comparison keeps the
                    // smaller count on ties.
                    for (int i = 0; i < 9; ++i) {
                        attemptSpan = spanCount + i;
                        compareCellWidth = width / attemptSpan;

                        if (Math.abs(compareCellWidth - targetCellWidth) < lastDiff) {
                            resultSpanCount = attemptSpan;
                            lastDiff = Math.abs(compareCellWidth - targetCellWidth);
                        } else if (Math.abs(compareCellWidth - targetCellWidth) > previousDiff) {
                            // the diff is increasing which means the loop is no longer optimizing the spanCount
                            // Ex: it is reached a worse span count so the current resolved span count is the best we can get.
                            break;
                        }
                        previousDiff = Math.abs(compareCellWidth - targetCellWidth);
                    }

                } else {
                    // no scaling required
                    resultSpanCount = spanCount;
                }
            }
        }
        return resultSpanCount;
    }

    @Override
    public void onAttachedToWindow(final RecyclerView view) {
        super.onAttachedToWindow(view);
        // The reference must be stored before calculateSpanCount, which reads it.
        recyclerViewRef = new WeakReference<RecyclerView>(view);

        // set initial spanCount
        super.setSpanCount(calculateSpanCount(spanCount));
    }

    @Override
    public void onDetachedFromWindow(final RecyclerView view, final RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // After detach, calculateSpanCount finds no view and returns its input unchanged.
        recyclerViewRef = new WeakReference<RecyclerView>(null);
    }

    @Override
    public void setSpanCount(final int spanCount) {
        super.setSpanCount(spanCount);
        this.spanCount = spanCount;
    }


    /**
     * LayoutListener used to update span count when view size becomes valid/known.
     */
    protected final class SpanCountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private RecyclerView recyclerView;

        public SpanCountLayoutListener(final RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        @SuppressWarnings("deprecation")
        @Override
        public final void onGlobalLayout() {
            // The listener removes itself first so it runs once per registration. Before
            // JELLY_BEAN only the older method name exists.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            ColumnGridLayoutManager.super.setSpanCount(calculateSpanCount(spanCount));
        }
    }

}
