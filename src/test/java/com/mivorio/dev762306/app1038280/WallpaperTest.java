/*
 * Robolectric tests of setting a photo as wallpaper from the index grid's context menu and from
 * the viewer's options and context menus. With write permission held, the photo is copied to a
 * numbered file under the public Pictures folder, a media scan broadcast is sent, the media store
 * row is found or inserted by path, and an ATTACH_DATA chooser is offered. Without the permission,
 * code 2 is requested, behind a rationale dialog when the system wants one. When no activity can
 * be started, the asset is set directly and a toast answers the wallpaper change. A
 * MediaStoreByPath is registered before each test, so row ids are its list indexes.
 */
package com.mivorio.dev762306.app1038280;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest extends TestSupport {
    /**
     * External storage write access, which decides between copying at once and asking first.
     */
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new store per test instance, since JUnit creates one instance for each test, so paths
     * start empty unless a test adds some.
     */
    private final MediaStoreByPath mediaStore = new MediaStoreByPath();

    @Before
    public void useMediaStoreByPath() {
        // Registers the path-keyed store under MediaStore.AUTHORITY, so the screens' queries and
        // inserts reach it instead of Robolectric's own media store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, mediaStore);
    }

    /** A wallpaper manager that can't read the photo's stream. */
    @Implements(WallpaperManager.class)
    public static class UnreadableWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        @Override
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Every setStream call throws IOException, which the screens must turn into the
            // failure toast.
            return UnreadableWallpaperManager.<RuntimeException>raise(new IOException("unreadable"));
        }

        /** Throws the checked exception that the real method declares and the shadow's doesn't. */
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> int raise(Throwable failure) throws T {
            // The cast to T is erased, so nothing is checked at run time and the IOException
            // propagates unchanged through a method that declares no checked exception.
            throw (T) failure;
        }
    }

    private static Gallery219120 index() {
        return Robolectric.buildActivity(Gallery219120.class).setup().get();
    }

    /**
     * Picks the wallpaper entry, by its label, from the context menu of the grid item at that
     * adapter position.
     */
    private static void setFromIndex(Gallery219120 index, int position) {
        final RecyclerView grid = index.findViewById(R.id.recycler);
        Gallery219120Test.pickFromContextMenu(grid.findViewHolderForAdapterPosition(position).itemView,
                index.getString(R.string.photo_context_menu_wallpaper));
    }

    /**
     * Opens the viewer on the position and clicks its options menu item.
     */
    private static Gallery219120_Content setFromViewer(int position) {
        final Gallery219120_Content viewer = Gallery219120_ContentTest.open(position).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        return viewer;
    }

    /**
     * Sends the change broadcast the given number of times, then idles so every receiver runs.
     * This lets tests count one toast per set, not one per broadcast.
     */
    private void wallpaperChanged(int times) {
        for (int i = 0; i < times; i++) {
            app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File copy(String name) {
        // Where the copies are expected: a "Scenery Wallpapers" folder in the public Pictures
        // directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Scenery Wallpapers/" + name);
    }

    /**
     * Reads the next started chooser and checks its title. It returns the inner intent after
     * checking its action, its image type, and that both uri grant flags are set; the mask makes
     * any other flag irrelevant.
     */
    private static Intent attachData(Activity screen) {
        final Intent attach = TestSupport.chosen(screen, R.string.set_as_chooser_title);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                attach.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        return attach;
    }

    @Test
    public void grantedCopiesThePhotoAndOffersTheSetAsChooser() throws IOException {
        shadowOf(app).grantPermissions(PERMISSION);
        final Gallery219120 index = index();
        setFromIndex(index, 1);

        final File copy = copy("wallpaper.jpg");
        final String photo = Gallery219120Test.FOLDER + app.getResources().getStringArray(R.array.Gallery219120_photo_files)[1];
        assertArrayEquals(FileAssetProviderTest.read(app.getAssets().open(photo)), FileAssetProviderTest.read(new FileInputStream(copy)));
        // The first broadcast is the media scan for the copy's path.
        final Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(copy.getAbsolutePath(), scan.getData().getPath());
        // no media store row has that path, so one is inserted
        assertEquals(Arrays.asList(copy.getAbsolutePath()), mediaStore.paths);
        // The inserted path is list entry 0, so the row uri ends in id 0.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 0), attachData(index).getData());

        // further copies are numbered, from the viewer's options menu and its context menu alike
        final Gallery219120_Content viewer = setFromViewer(0);
        attachData(viewer);
        Gallery219120Test.pickFromContextMenu(Gallery219120_ContentTest.page(viewer, 0).findViewById(R.id.photo),
                viewer.getString(R.string.photo_context_menu_wallpaper));
        attachData(viewer);
        // The first set wrote wallpaper.jpg, and the viewer's two sets, at a different position,
        // took the next free names wallpaper1.jpg and wallpaper2.jpg.
        assertTrue(copy("wallpaper1.jpg").isFile());
        assertTrue(copy("wallpaper2.jpg").isFile());
    }

    @Test
    public void mediaStoreRowFoundByPathIsReused() {
        shadowOf(app).grantPermissions(PERMISSION);
        mediaStore.paths.add("elsewhere.jpg");
        // The copy's path sits at index 1, so the query returns id 1 and nothing is inserted,
        // which keeps the list at two paths.
        mediaStore.paths.add(copy("wallpaper.jpg").getAbsolutePath());
        final Gallery219120_Content viewer = setFromViewer(2);
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attachData(viewer).getData());
        assertEquals(2, mediaStore.paths.size());
    }

    @Test
    public void notGrantedRequestsThePermissionAndSetsOnlyOnAGrant() {
        final Gallery219120 index = index();
        setFromIndex(index, 0);
        // Robolectric records the permission request both as the last request, code 2, and as a
        // started activity with ACTION_REQUEST_PERMISSIONS.
        assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {PERMISSION}, shadowOf(index).getLastRequestedPermission().requestedPermissions);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(index).getNextStartedActivity().getAction());

        // A denied result starts nothing. A granted result, with the app granted too, resumes the
        // set and offers the chooser.
        index.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(index).getNextStartedActivity());
        shadowOf(app).grantPermissions(PERMISSION);
        index.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        attachData(index);
        assertTrue(copy("wallpaper.jpg").isFile());

        // Denied again, so the viewer has to ask in the same way before its own granted result
        // brings the chooser.
        shadowOf(app).denyPermissions(PERMISSION);
        final Gallery219120_Content viewer = setFromViewer(1);
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(PERMISSION);
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        attachData(viewer);
    }

    @Test
    public void rationaleDialogAsksFirstAndOnlyItsPositiveButtonRequests() {
        // With a rationale wanted, each screen shows a dialog before any request.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        final Gallery219120 index = index();
        setFromIndex(index, 0);
        checkRationale(index);
        checkRationale(setFromViewer(0));
    }

    private static void checkRationale(Activity screen) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(screen.getString(R.string.file_save_permission_request),
                ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog without requesting.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(screen).getLastRequestedPermission());

        // The click closed the dialog, so it is shown again before the positive button is tried,
        // and that one requests with code 2.
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoChooserTheWallpaperIsSetFromTheAssetAndItsChangeToastedOnce() {
        shadowOf(app).grantPermissions(PERMISSION);
        // checkActivities(true) makes starting an activity that nothing can handle throw, so the
        // chooser can't open and the screens set the wallpaper from the asset.
        shadowOf(app).checkActivities(true);
        index();
        // A change broadcast with no set under way shows no toast.
        wallpaperChanged(1);
        assertEquals(0, ShadowToast.shownToastCount());

        final Gallery219120 index = index();
        setFromIndex(index, 2);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // Two broadcasts after one set still show a single toast.
        wallpaperChanged(2);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.wallpaper_set_successfully)));

        setFromViewer(0);
        // A second set from the viewer, followed by one broadcast, brings the total to two toasts.
        wallpaperChanged(1);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    @Config(shadows = UnreadableWallpaperManager.class)
    public void photoThatCantBeReadShowsTheFailure() {
        shadowOf(app).grantPermissions(PERMISSION);
        shadowOf(app).checkActivities(true);
        setFromIndex(index(), 0);
        // The failing stream gives the failure toast from the index. The viewer adds one more, the
        // latest with the same text.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.failed_to_set_wallpaper)));

        setFromViewer(0);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whereTheDeviceCantSetAWallpaperNeitherScreenOffersIt() throws Exception {
        // A device that reports wallpapers unsupported makes FeatureChecker report them disabled.
        shadowOf(WallpaperManager.getInstance(app)).setIsWallpaperSupported(false);
        assertTrue(FeatureChecker.isWallpaperDisabled());

        final Gallery219120_Content viewer = Gallery219120_ContentTest.open(0).get();
        // The viewer leaves out its options item, and its photo's long-press menu keeps a single
        // entry.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        Gallery219120_ContentTest.page(viewer, 0).findViewById(R.id.photo).performLongClick();
        assertEquals(1, ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());

        // the index asks FeatureChecker once, when its class loads
        final Field canSetWallpaper = Gallery219120.class.getDeclaredField("canSetWallpaper");
        canSetWallpaper.setAccessible(true);
        final Object loaded = canSetWallpaper.get(null);
        // The index cached the answer when its class loaded, so the static field is set to the
        // current answer. The finally block restores the loaded value for later tests in the same
        // JVM.
        canSetWallpaper.set(null, !FeatureChecker.isWallpaperDisabled());
        try {
            final RecyclerView grid = index().findViewById(R.id.recycler);
            grid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
            final ListView items = ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            assertEquals(1, items.getCount());
            // The only entry left in the index's menu is share.
            assertEquals(app.getString(R.string.photo_context_menu_share), items.getAdapter().getItem(0).toString());
        } finally {
            canSetWallpaper.set(null, loaded);
        }
    }
}
