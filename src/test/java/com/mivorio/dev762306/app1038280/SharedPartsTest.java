/*
 * Robolectric tests of view parts shared across screens. They cover how ColumnGridLayoutManager
 * scales its span count in a landscape versus a portrait configuration, how AspectRatioImageView
 * measures under each drawableMatch setting and under a reference view, that DetachingRecyclerView
 * drops its adapter on detach, and that AudioItem goes through a Parcel. Each test uses the single
 * plain Activity built when the test instance is created.
 */
package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SharedPartsTest {
    private final Activity activity = Robolectric.setupActivity(Activity.class);

    /**
     * Sets a RecyclerView of the given width and height 100 as the whole content, then idles the
     * main looper so a layout pass gives it that width before the caller attaches a layout
     * manager.
     */
    private RecyclerView recycler(int width) {
        final RecyclerView recycler = new RecyclerView(activity);
        activity.setContentView(recycler, new ViewGroup.LayoutParams(width, 100));
        shadowOf(Looper.getMainLooper()).idle();
        return recycler;
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
    public void columnGridScalesItsSpansToTheUprightCellWidth() {
        // upright screen 1080, 3 spans: cells of 360; a 1440 wide grid fits 4 of them
        final ColumnGridLayoutManager wide = new ColumnGridLayoutManager(activity, 3);
        final RecyclerView grid = recycler(1440);
        grid.setLayoutManager(wide);
        assertEquals(4, wide.getSpanCount());
        // attached again: counted from the given 3 again, not from the 4
        final ViewGroup content = (ViewGroup) grid.getParent();
        // Removing and adding the grid detaches and attaches it again, which makes the manager
        // count its spans once more.
        content.removeView(grid);
        content.addView(grid);
        assertEquals(4, wide.getSpanCount());

        // no width yet: the next layout pass sets the count
        final RecyclerView unmeasured = new RecyclerView(activity);
        final FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        root.addView(unmeasured, new ViewGroup.LayoutParams(1440, 100));
        final ColumnGridLayoutManager later = new ColumnGridLayoutManager(activity, 3);
        unmeasured.setLayoutManager(later);
        // Before any layout pass the view has no width, so the span count given to the constructor
        // stands.
        assertEquals(3, later.getSpanCount());
        shadowOf(Looper.getMainLooper()).idle();
        // Idling runs the layout at 1440 wide, and the count moves to 4 as it did for the measured
        // grid.
        assertEquals(4, later.getSpanCount());
    }

    @Test
    @Config(qualifiers = "w1080dp-h1920dp-port-mdpi")
    public void columnGridKeepsTheGivenSpansWhereColumnsDontScale() {
        // In a portrait configuration 1080 wide, a 1440 wide grid keeps the given 3 spans.
        final ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler(1440).setLayoutManager(manager);
        assertEquals(3, manager.getSpanCount());
    }

    /**
     * The parent, when given, is needed for a referenceView attribute to find its view by id.
     * Padding of 10 on each side takes 20 off each axis, and both measure specs are EXACTLY.
     */
    private View measure(AttributeSet attributes, ViewGroup parent, int bitmapWidth, int bitmapHeight, int width, int height) {
        final AspectRatioImageView view = new AspectRatioImageView(activity, attributes);
        if (parent != null) {
            parent.addView(view);
        }
        view.setPadding(10, 10, 10, 10);
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)));
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return view;
    }

    /**
     * drawableMatch is given in flag form, such as "width|height".
     */
    private static AttributeSet match(String sides) {
        return Robolectric.buildAttributeSet().addAttribute(R.attr.drawableMatch, sides).build();
    }

    @Test
    public void aspectRatioImageViewMeasuresAsItsCommentsSay() {
        // each inside a padding of 10 on every side
        final View fit = measure(match("width|height"), null, 600, 400, 320, 320);
        // The 600x400 bitmap must fit inside 300x300. Width limits it, giving 300x200, and padding
        // makes 320x220.
        assertEquals(320, fit.getMeasuredWidth());
        assertEquals(220, fit.getMeasuredHeight());
        // in a vertical list the height is unbounded: the width alone scales
        fit.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(220, fit.getMeasuredHeight());

        // Matching width only: the 100x50 bitmap in 200 inner width is 100 high, and padding makes
        // 220x120 while the 999 height spec is ignored.
        final View heightFollows = measure(match("width"), null, 100, 50, 220, 999);
        assertEquals(220, heightFollows.getMeasuredWidth());
        assertEquals(120, heightFollows.getMeasuredHeight());

        // Matching height only: 100 inner height gives 200 inner width, and padding makes 220x120
        // while the 999 width spec is ignored.
        final View widthFollows = measure(match("height"), null, 100, 50, 999, 120);
        assertEquals(220, widthFollows.getMeasuredWidth());
        assertEquals(120, widthFollows.getMeasuredHeight());

        // reference 400 wide, widthRatio 0.5, padding 20: at most 180 wide inside the padding
        final FrameLayout reference = new FrameLayout(activity);
        // The id makes "@id/pager" resolve to this FrameLayout, which the image view is added to.
        reference.setId(R.id.pager);
        reference.setLayoutParams(new ViewGroup.LayoutParams(400, 400));
        final View limited = measure(Robolectric.buildAttributeSet().addAttribute(R.attr.drawableMatch, "width|height")
                .addAttribute(R.attr.referenceView, "@id/pager").addAttribute(R.attr.widthRatio, "0.5").build(),
                reference, 100, 100, 1000, 1000);
        // With the square bitmap, the 180 width limit sets 180 height too, and padding brings both
        // to 200 despite the 1000 specs.
        assertEquals(200, limited.getMeasuredWidth());
        assertEquals(200, limited.getMeasuredHeight());
    }

    @Test
    public void detachingRecyclerDropsItsAdapterWhenDetached() {
        // Replacing the activity's content detaches the recycler, after which getAdapter() must
        // return null.
        final DetachingRecyclerView recycler = new DetachingRecyclerView(activity);
        recycler.setAdapter(new Gallery219120.PhotoAdapter(activity, 10, null));
        activity.setContentView(recycler);
        assertNotNull(recycler.getAdapter());
        activity.setContentView(new View(activity));
        assertNull(recycler.getAdapter());
    }

    @Test
    public void audioItemGoesThroughAParcel() {
        final Parcel parcel = Parcel.obtain();
        // An item read from an empty parcel writes nothing back, so dataSize stays 0. Rewinding
        // and reading that empty parcel again still gives an item.
        AudioItem.CREATOR.createFromParcel(parcel).writeToParcel(parcel, 0);
        assertEquals(0, parcel.dataSize());
        parcel.setDataPosition(0);
        assertNotNull(AudioItem.CREATOR.createFromParcel(parcel));
        parcel.recycle();
    }
}
