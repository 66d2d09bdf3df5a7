package com.mivorio.dev762306.app1038280;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * AspectRatioImageView
 *
 * a custom view that scales the image inside to match the aspect ratio of the image
 */

public class AspectRatioImageView extends ImageView {
    /**
     * Bit flags of the drawableMatch attribute. Width is bit 0 and height is bit 1. When both are
     * set, the drawable is fitted inside both dimensions.
     */
    private final static int MATCH_DRAWABLE_MASK__WIDTH = 1;
    private final static int MATCH_DRAWABLE_MASK__HEIGHT = 1 << 1;

    private final boolean matchDrawableWidth;
    private final boolean matchDrawableHeight;
    private final int referenceViewId;
    private final double widthRatio;
    private final double heightRatio;

    public AspectRatioImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyle, 0);
        this.matchDrawableWidth = (typedArray.getInt(R.styleable.AspectRatioImageView_drawableMatch, 0) & MATCH_DRAWABLE_MASK__WIDTH) == MATCH_DRAWABLE_MASK__WIDTH;
        this.matchDrawableHeight = (typedArray.getInt(R.styleable.AspectRatioImageView_drawableMatch, 0) & MATCH_DRAWABLE_MASK__HEIGHT) == MATCH_DRAWABLE_MASK__HEIGHT;
        // -1 means no reference view, and onMeasure then skips the reference-limit step.
        this.referenceViewId = typedArray.getResourceId(R.styleable.AspectRatioImageView_referenceView, -1);
        // Both ratios default to 1. When both stay 1, the reference view is ignored even if one is
        // set.
        this.widthRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1f);
        this.heightRatio = typedArray.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1f);
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        double finalWidth = widthSize - horizontalPadding;
        double finalHeight = heightSize - verticalPadding;
        final double referenceWidth;
        final double referenceHeight;

        // test for the need to see if we should scale the view based on preferred reference view
        if (referenceViewId != -1 && (widthRatio != 1.0 || heightRatio != 1.0)) {
            // if the referenceViewId is set then we should get the width and height of the ref and
            // use them to limit our own size
            ViewParent parentView = getParent();
            View referenceView = null;

            // Only ancestors of this view are searched, so a sibling or child with the matching id
            // is never found.
            while (parentView != null) {
                final View view = (View) parentView;
                if (view.getId() == referenceViewId) {
                    referenceView = view;
                    break;
                }

                parentView = view.getParent();
            }

            if (referenceView != null) {
                final ViewGroup.LayoutParams params = referenceView.getLayoutParams();
                if (params != null) {
                    // Layout params above 0 are exact pixel sizes. MATCH_PARENT and WRAP_CONTENT
                    // are negative, so the code falls back to the measured size from the last
                    // pass.
                    if (params.width > 0) {
                        referenceWidth = params.width;
                    } else {
                        referenceWidth = referenceView.getMeasuredWidth();
                    }

                    if (params.height > 0) {
                        referenceHeight = params.height;
                    } else {
                        referenceHeight = referenceView.getMeasuredHeight();
                    }

                    // Example: reference 400 px wide, widthRatio 0.5, padding 20 gives a limit of
                    // 180. A limit of 0 or less is ignored.
                    final double limitWidth = referenceWidth * widthRatio - horizontalPadding;
                    final double limitHeight = referenceHeight * heightRatio - verticalPadding;

                    // Limits can only shrink the available size, never enlarge it.
                    if (limitWidth > 0.0 && finalWidth > limitWidth) {
                        finalWidth = limitWidth;
                    }
                    if (limitHeight > 0.0 && finalHeight > limitHeight) {
                        finalHeight = limitHeight;
                    }
                }
            }
        }

        final Drawable drawable = getDrawable();
        if (drawable != null) {
            if (matchDrawableWidth && matchDrawableHeight) {
                final double drawableWidth = drawable.getIntrinsicWidth();
                final double drawableHeight = drawable.getIntrinsicHeight();

                // Drawables without an intrinsic size report -1 and fall through to the default
                // measure below. An UNSPECIFIED side, such as the height in a vertical scrolling
                // list, sets no limit: the other side alone gives the scale, and with neither the
                // default measure applies.
                if (drawableWidth > 0 && drawableHeight > 0 && (widthMode != MeasureSpec.UNSPECIFIED || heightMode != MeasureSpec.UNSPECIFIED)) {
                    // Example: 300x300 available and a 600x400 drawable give scale min(0.5, 0.75)
                    // = 0.5, so 300x200 plus padding. The +0.5 rounds to nearest.
                    final double bestScale = Math.min(widthMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(finalWidth / drawableWidth),
                            heightMode == MeasureSpec.UNSPECIFIED ? Double.MAX_VALUE : Math.abs(finalHeight / drawableHeight));

                    super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) ((drawableWidth * bestScale) + 0.5) + horizontalPadding, View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec((int) ((drawableHeight * bestScale) + 0.5) + verticalPadding, View.MeasureSpec.EXACTLY));
                    return;
                }
            } else if (matchDrawableWidth) {
                final double drawableWidth = drawable.getIntrinsicWidth();

                if (drawableWidth > 0) {
                    // Height follows the width at the drawable's aspect, and the width spec keeps
                    // its mode with the width that a reference view may have limited. Example:
                    // width 200 and a 100x50 drawable give 100.5, truncated to 100.
                    finalHeight = ((finalWidth * drawable.getIntrinsicHeight()) / drawableWidth) + 0.5;

                    super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) finalWidth + horizontalPadding, widthMode), View.MeasureSpec.makeMeasureSpec((int) finalHeight + verticalPadding, View.MeasureSpec.EXACTLY));
                    return;
                }
            } else if (matchDrawableHeight) {
                final double drawableHeight = drawable.getIntrinsicHeight();

                if (drawableHeight > 0) {
                    finalWidth = ((finalHeight * drawable.getIntrinsicWidth()) / drawableHeight) + 0.5;

                    super.onMeasure(View.MeasureSpec.makeMeasureSpec((int) finalWidth + horizontalPadding, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec((int) finalHeight + verticalPadding, heightMode));
                    return;
                }
            }
        }

        // Reached when there is no drawable, no match flag, or no intrinsic size on the matched
        // side.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}
