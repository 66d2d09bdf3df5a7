/*
 * Robolectric tests of the photo viewer screen. They cover the page it opens on, swiping, the
 * captions menu item across recreation, sharing a copy through the file provider, the up button,
 * and where the action bar and the ad slot sit. open starts the screen with an optional
 * "index_position" extra, and page reaches any pager page's view through the adapter, not only the
 * current one. Glide hands its loads to the main looper after work on its own threads, so the
 * image check polls with TestSupport.waitFor before it compares drawables.
 */
package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Gallery219120_ContentTest extends TestSupport {

    /**
     * A position of -1 puts no extra, so the screen falls back to its default page, which the
     * first test expects to be 0. setup() takes the screen through create, start, resume and
     * visible, so its pager and menu exist when this returns.
     */
    static ActivityController<Gallery219120_Content> open(int position) {
        final Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery219120_Content.class);
        if (position != -1) {
            intent.putExtra("index_position", position);
        }
        return Robolectric.buildActivity(Gallery219120_Content.class, intent).setup();
    }

    static View page(Gallery219120_Content viewer, int position) {
        // Asks the pager adapter for the item at the position, casts it to PhotoViewerFragment and
        // takes that fragment's view, so a test can read a page the pager is not showing.
        return ((PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, position)).getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void opensOnTheIndexPositionAndSwipesToTheNextPhoto() throws Exception {
        final Gallery219120_Content viewer = open(1).get();
        final String[] titles = viewer.getResources().getStringArray(R.array.Gallery219120_photo_titles);
        final String[] captions = viewer.getResources().getStringArray(R.array.Gallery219120_photo_captions);
        final String[] files = viewer.getResources().getStringArray(R.array.Gallery219120_photo_files);

        assertEquals(1, viewer.pager.getCurrentItem());
        // Page 1 is the page opened by the extra, and its photo view must be the
        // AspectRatioImageView type.
        final ImageView photo = page(viewer, 1).findViewById(R.id.photo);
        assertTrue(photo instanceof AspectRatioImageView);
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        // assertSame, not equality: the viewer must show the very drawable object that ImageLoader
        // returns for the folder path plus the second file name.
        assertSame(ImageLoader.getInstance(viewer).loadDrawable(Gallery219120Test.FOLDER + files[1], null), photo.getDrawable());
        assertEquals(titles[1], text(page(viewer, 1), R.id.title));
        assertEquals(captions[1], text(page(viewer, 1), R.id.caption));

        // After setCurrentItem, the main looper is idled so the pager's queued work runs before
        // page 2's texts are read.
        viewer.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(titles[2], text(page(viewer, 2), R.id.title));
        assertEquals(captions[2], text(page(viewer, 2), R.id.caption));

        // With no extra at all, a fresh viewer starts on page 0.
        assertEquals(0, open(-1).get().pager.getCurrentItem());
    }

    @Test
    public void captionsItemHidesAndShowsTheCaptionsAndSurvivesRecreation() {
        final ActivityController<Gallery219120_Content> controller = open(0);
        Gallery219120_Content viewer = controller.get();
        // the opening page, which ViewPager never selects, has been told its state
        assertNull(viewer.pager.pageChangeListener);

        // The captions item hides the panel of the current page with an animation, and also hides
        // the panel of page 1, which is not showing.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        final View current = page(viewer, 0).findViewById(R.id.captions_panel);
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertNotNull(current.getAnimation());
        assertEquals(View.INVISIBLE, page(viewer, 1).findViewById(R.id.captions_panel).getVisibility());

        // recreate() builds a new activity. The hidden state must come through it, so the new
        // viewer's page 0 starts hidden.
        viewer = controller.recreate().get();
        assertEquals(View.INVISIBLE, page(viewer, 0).findViewById(R.id.captions_panel).getVisibility());

        // A second click after recreation flips the state back and shows the panels on both pages.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 0).findViewById(R.id.captions_panel).getVisibility());
        assertEquals(View.VISIBLE, page(viewer, 1).findViewById(R.id.captions_panel).getVisibility());
    }

    @Test
    public void sharesACopyOfThePhotoThroughTheFileProvider() throws Exception {
        final Gallery219120_Content viewer = open(2).get();
        final String photo = Gallery219120Test.FOLDER + viewer.getResources().getStringArray(R.array.Gallery219120_photo_files)[2];

        // Shares twice, first from the options menu and then from the photo's context menu. Each
        // starts a chooser, and the loop reads the two in the order they were started.
        shadowOf(viewer).clickMenuItem(R.id.share);
        Gallery219120Test.pickFromContextMenu(page(viewer, 2).findViewById(R.id.photo), viewer.getString(R.string.photo_context_menu_share));

        for (int i = 0; i < 2; i++) {
            final Intent send = TestSupport.chosen(viewer, R.string.share_using);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", stream.getScheme());
            // The uri goes through the provider whose authority is the package name plus
            // ".provider". Its last segment is digits plus ".jpg", which names a file in the app's
            // files directory whose bytes equal the asset's.
            assertEquals(viewer.getPackageName() + ".provider", stream.getAuthority());
            assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
            assertTrue(new File(viewer.getFilesDir(), stream.getLastPathSegment()).isFile());
            assertArrayEquals(FileAssetProviderTest.read(viewer.getAssets().open(photo)),
                    FileAssetProviderTest.read(viewer.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void upButtonClosesTheViewer() {
        final Gallery219120_Content viewer = open(0).get();
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        // The home item only has to start finishing the screen.
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void viewerKeepsItsContentBelowTheActionBarAndShowsNoAd() {
        final Gallery219120_Content viewer = open(0).get();
        final Gallery219120 index = Robolectric.buildActivity(Gallery219120.class).setup().get();
        for (android.app.Activity screen : new android.app.Activity[] {viewer, index}) {
            // the index lays its action bar over the content, the viewer keeps the content below it
            final TypedArray theme = screen.getTheme().obtainStyledAttributes(new int[] {R.attr.windowActionBarOverlay});
            // Only the index has windowActionBarOverlay true. The default false is what a theme
            // without the attribute yields.
            assertEquals(screen == index, theme.getBoolean(0, false));
            theme.recycle();
            final View ad = screen.findViewById(R.id.contentAdLayout);
            // On both screens the ad slot is GONE and measures no height, so it takes no room.
            assertEquals(View.GONE, ad.getVisibility());
            assertEquals(0, ad.getHeight());
        }
    }
}
