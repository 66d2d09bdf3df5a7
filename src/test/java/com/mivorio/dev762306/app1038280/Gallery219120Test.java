/*
 * Exercises the Gallery219120 index screen under Robolectric: one cell per index file, thumbnails
 * loaded through the shared ImageLoader and reused by a second screen, a cell rebound mid-load
 * keeping its newer file, a tap opening the content screen at that position, the context menu
 * sharing the photo by provider URI, and a spaced DetachingRecyclerView grid. Thumbnails load
 * asynchronously, so tests that look at drawables poll with TestSupport.waitFor before asserting.
 */
package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Gallery219120Test extends TestSupport {
    static final String FOLDER = "Gallery219120/gallery_1038280_762306_219120/";

    /**
     * Only laid-out positions have a view holder; a position off screen gives null here and the
     * call throws.
     */
    private static ImageView thumbnail(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    /** Long-presses the cell and picks the context menu's entry with this text. */
    static void pickFromContextMenu(android.view.View view, String entry) {
        view.performLongClick();
        // The long press shows the context menu as a dialog, taken here as the latest dialog.
        final ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (entry.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(items.getChildAt(i), i, items.getAdapter().getItemId(i));
                return;
            }
        }
        throw new AssertionError("no context menu entry " + entry);
    }

    @Test
    public void opensWithOneThumbnailPerIndexFile() throws Exception {
        final Gallery219120 index = Robolectric.buildActivity(Gallery219120.class).setup().get();
        final RecyclerView grid = index.findViewById(R.id.recycler);
        final String[] files = index.getResources().getStringArray(R.array.Gallery219120_photo_index_files);

        assertEquals(files.length, grid.getAdapter().getItemCount());
        TestSupport.waitFor(() -> {
            for (int position = 0; position < files.length; position++) {
                if (thumbnail(grid, position).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(index.getString(R.string.Gallery219120_activity_title), index.getTitle());

        // each cell shows its own file, and a second screen gets the cached drawables at once
        final ImageLoader loader = ImageLoader.getInstance(index);
        final Gallery219120 again = Robolectric.buildActivity(Gallery219120.class).setup().get();
        final RecyclerView secondGrid = again.findViewById(R.id.recycler);
        for (int position = 0; position < files.length; position++) {
            final ImageView shown = thumbnail(secondGrid, position);
            // The request is used only when the path is not cached; after waitFor saw every
            // drawable, null is passed, and assertSame proves both screens share one drawable and
            // the tag was cleared.
            assertSame(loader.loadDrawable(FOLDER + files[position], null), shown.getDrawable());
            assertSame(shown.getDrawable(), thumbnail(grid, position).getDrawable());
            assertNull(shown.getTag());
        }
    }

    @Test
    public void cellReusedBeforeItsLoadEndsKeepsTheNewFile() throws Exception {
        final android.content.Context index = RuntimeEnvironment.getApplication();
        final Gallery219120.PhotoAdapter adapter = new Gallery219120.PhotoAdapter(index, 50, null);
        final RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new android.widget.FrameLayout(index), 0);
        final ImageView cell = holder.itemView.findViewById(R.id.thumbnail);
        final String[] files = index.getResources().getStringArray(R.array.Gallery219120_photo_index_files);
        final ImageLoader loader = ImageLoader.getInstance(index);
        final ImageView other = new ImageView(index);
        // Warms the cache with file 1; the throwaway request targets a view whose tag is null and
        // never equals the empty file, so delivery does nothing to it.
        TestSupport.waitFor(() -> loader.loadDrawable(FOLDER + files[1], new ImageRequest(other, "")) != null);

        // file 0 is still loading when the cell is bound to the cached file 1
        adapter.onBindViewHolder(holder, 0);
        // The second bind must win: ImageRequest.deliver for file 0 shows its bitmap only if the
        // cell's tag still names file 0.
        adapter.onBindViewHolder(holder, 1);
        // Waiting until file 0 is cached makes sure its pending load has been delivered before the
        // cell is checked.
        TestSupport.waitFor(() -> loader.loadDrawable(FOLDER + files[0], new ImageRequest(other, "")) != null);
        assertSame(loader.loadDrawable(FOLDER + files[1], null), cell.getDrawable());
    }

    @Test
    public void tapOpensTheViewerOnThatPhoto() {
        final Gallery219120 index = Robolectric.buildActivity(Gallery219120.class).setup().get();
        final RecyclerView grid = index.findViewById(R.id.recycler);

        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        final Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery219120_Content.class.getName(), started.getComponent().getClassName());
        // The tapped position travels as the index_position extra; the default of -1 makes a
        // missing extra fail.
        assertEquals(2, started.getIntExtra("index_position", -1));
        // With CLEAR_TOP, a viewer already in the task has the activities above it closed instead
        // of a second copy being stacked.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void longPressSharesThatPhotoThroughTheAssetProvider() {
        final Gallery219120 index = Robolectric.buildActivity(Gallery219120.class).setup().get();
        final RecyclerView grid = index.findViewById(R.id.recycler);

        pickFromContextMenu(grid.findViewHolderForAdapterPosition(1).itemView, index.getString(R.string.photo_context_menu_share));

        final Intent send = TestSupport.chosen(index, R.string.share_using);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        final String file = index.getResources().getStringArray(R.array.Gallery219120_photo_files)[1];
        // The stream is the provider URI of the file at the same position in the full photo list,
        // so the receiving app reads it through the provider.
        assertEquals(Uri.parse("content://com.mivorio.dev762306.app1038280.provider.FileAssetProvider/" + FOLDER + file),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void gridIsADetachingRecyclerWithSpacedCells() {
        final Gallery219120 index = Robolectric.buildActivity(Gallery219120.class).setup().get();
        final RecyclerView grid = index.findViewById(R.id.recycler);

        assertTrue(grid instanceof DetachingRecyclerView);
        assertTrue(grid.getItemDecorationAt(0) instanceof SpacingDecoration);
        // 4 dp at mdpi: 2 px on each side of a cell
        assertEquals(2, grid.getLayoutManager().getLeftDecorationWidth(grid.getChildAt(0)));
        // Bottom equals left because the decoration gives the same half space to every side of
        // every cell.
        assertEquals(2, grid.getLayoutManager().getBottomDecorationHeight(grid.getChildAt(0)));
    }
}
