package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.GlideReset;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Gallery219120Test {

    @After
    public void resetGlide() {
        GlideReset.reset();
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
    }

    @Test
    public void opensWithOneThumbnailPerIndexFile() throws Exception {
        final Gallery219120 index = Robolectric.buildActivity(Gallery219120.class).setup().get();
        final RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);
        final int files = index.getResources().getStringArray(R.array.Gallery219120_photo_index_files).length;

        assertEquals(files, grid.getAdapter().getItemCount());
        TestSupport.waitFor(() -> {
            for (int position = 0; position < files; position++) {
                if (thumbnail(grid, position).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(index.getString(R.string.Gallery219120_activity_title), index.getTitle());
    }
}
