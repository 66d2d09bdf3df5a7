/*
 * Pages through photos bundled as app assets, listed in the Gallery219120_photo_files, _titles and
 * _captions string arrays, one PhotoViewerFragment per page. PhotoPagerAdapter builds the
 * fragments and keeps weak references to them by position, so the captions toggle can reach pages
 * that are still alive, while captionsVisible is saved under "CaptionState" across restarts. The
 * options and context menus lead to three actions: toggling captions, sharing and setting as
 * wallpaper. Sharing copies the asset into the files directory and hands out a provider URI.
 * Setting as wallpaper first checks storage permission, then either streams the asset to
 * WallpaperManager or saves a copy under Pictures and opens a "set as" chooser. wallpaperPending
 * links that request to WallpaperChangedReceiver, which is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.mivorio.dev762306.app1038280;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery219120_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity; shouldShowBanner asks it isLicensed(this, "none")
     * each time.
     */
    private static MivorioActivity.AdConfig licenseChecker = new MivorioActivity.AdConfig();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * Read only in onCreate, where true makes the pager jump to the intent's index_position extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Fixed when the activity is constructed; gates the wallpaper menu items, the context menu
     * group and both branches of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !FeatureChecker.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 in checkPermissionAndSetWallpaper before any request, matching case 2 in
     * onRequestPermissionsResult.
     */
    private int storageRequestCode;
    /**
     * Final so the same instance registered in onCreate is the one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();


    /**
     * Copies the asset at index into the public Pictures/Scenery Wallpapers folder and asks the
     * media scanner to index it. Returns null when there is no path for index or the copy throws.
     */
    private Uri copyToPictures(int index, boolean setAsWallpaper)
    {
        String photoName = null;
        String path = getPhotoPath(index);
        String photoTitle = "image";
        Uri fileUri = null;

        // getPhotoPath returns an empty string for an index out of range or a blank array entry;
        // then nothing is copied and null is returned.
        if (path != "") {
            Uri photoUri = Uri.parse(path);
            if (photoUri != null) {
                // The last segment is the bare file name, e.g. "beach.jpg" from
                // ".../gallery_1038280_762306_219120/beach.jpg".
                photoName = photoUri.getLastPathSegment();

                // Compute the title and the name for the new file
                String extension = photoName.substring(photoName.lastIndexOf("."));

                // For a wallpaper the title is fixed, so "beach.jpg" becomes the base "wallpaper"
                // with extension ".jpg", later made unique as wallpaper.jpg, wallpaper1.jpg and so
                // on.
                if (setAsWallpaper)
                {
                    photoTitle = "wallpaper";
                    if (photoName != null && !"".equals(photoName)) {
                        extension = photoName.substring(photoName.lastIndexOf("."));
                    }
                    else {
                        extension = ".jpg";
                    }
                }
                else
                {
                    if (photoName != null && !"".equals(photoName)) {
                        photoTitle = photoName;
                    }
                    else {
                        extension = ".jpg";
                    }
                }

                // Find/create the directory to save our image to
                File pictureStorageDir = null;
                // Builds at or above FROYO resolve the public Pictures folder through the API;
                // older builds assemble the same Pictures/Scenery Wallpapers path under the
                // storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    pictureStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Scenery Wallpapers");
                }
                else
                {
                    pictureStorageDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Scenery Wallpapers");
                }

                // Creates the folder and any missing parents the first time a photo is saved.
                if (!pictureStorageDir.exists())
                   pictureStorageDir.mkdirs();

                String fileUriString = pictureStorageDir.getAbsolutePath();

                if (fileUriString != null) {
                    fileUriString = buildUniqueFileUri(fileUriString, photoTitle, extension);
                }

                // If the file name was created successfully, create a File object from the file URI and an Uri object from the URI string
                File newFile = null;

                if (fileUriString != null) {
                    fileUri = Uri.parse(fileUriString);
                    if (fileUri != null) {
                        newFile = new File(fileUri.getPath());
                    }
                }

                // Copy the asset to the file
                if (newFile != null) {
                    try {
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        Gallery219120_Content.copyAssetToFile(afd, newFile);

                        // Asks the media scanner to index the new file; setAsWallpaper then looks
                        // the file up in MediaStore by this path.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Null tells setAsWallpaper to show the failure toast.
                        return null;
                    }
                }
            }
        }

        return fileUri;
    }


    private static String buildUniqueFileUri(String folder, String name, String ext)
    {
        String file = name + ext;
        File f = new File(folder, file);
        int i = 0;

        while (f.exists())
        {
            i++;
            file = name + i + ext;
            f = new File(folder, file);
        }

        return "file://" + folder + File.separator + file;
    }


    /**
     * Reacts to ACTION_WALLPAPER_CHANGED, registered in onCreate.
     */
    private final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only a change this activity started sets wallpaperPending, so changes made elsewhere
            // raise no toast, and clearing the flag limits it to one toast per request.
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Each page's count and contents come from the three parallel string arrays at the same index.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Position to the latest fragment instantiated there; weak so the map never keeps a
         * destroyed page alive for the captions toggle loop.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // Re-reads the resource array on each call, so the page count always equals the number
            // of listed files.
            return getResources().getStringArray(R.array.Gallery219120_photo_files).length;
        }

        @Override
        public final Fragment getItem(int i) {
            Fragment result = null;
            Resources res = getResources();

            if (res != null) {
                String[] files = res.getStringArray(R.array.Gallery219120_photo_files);
                String[] titles = res.getStringArray(R.array.Gallery219120_photo_titles);
                String[] captions = res.getStringArray(R.array.Gallery219120_photo_captions);

                if (files != null && titles != null && captions != null) {
                    // Uses the same asset folder prefix as getPhotoPath, and expects titles and
                    // captions to have at least as many entries as files.
                    String file = "Gallery219120/gallery_1038280_762306_219120/" + files[i];
                    // Passes the current captionsVisible, so a page built after a toggle starts in
                    // the toggled state.
                    result = PhotoViewerFragment.newInstance(file, titles[i], captions[i], captionsVisible, imageLoader);
                }
            }
            return result;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object result = null;

            // FragmentStatePagerAdapter hands back the fragment it already holds for this
            // position, or creates one through getItem, so applyFragmentState reaches the live
            // page.
            Object o = super.instantiateItem(container, position);
            if (o != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)o;
                if (fragment != null) {
                    WeakReference<Fragment> f = fragmentRefs.get(position);
                    if (f != null) {
                        // Clears the old reference before replacing it, so the map holds at most
                        // one entry per position.
                        f.clear();
                    }
                    fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
                    result = fragment;
                }
            }
            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                // Leaves a cleared reference in the map; the captions loop treats a null get() as
                // no fragment.
                fragmentRef.clear();
            }
        }
    }

    /**
     * captionsEnabled is declared earlier, so its value is already set here; onCreate then
     * overwrites this from saved state or captionsEnabled.
     */
    private boolean captionsVisible = captionsEnabled;

    /**
     * Assigned in onCreate before the pager gets its adapter, so getItem passes the loaded
     * instance to each fragment.
     */
    private ImageLoader imageLoader = null;

    /**
     * The bounds check absorbs position + 1 from onPageScrolled on the last page, and -1 from an
     * empty pager.
     */
    private void applyFragmentState(int position, boolean showCaptions, boolean animate)
    {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks through buffered streams. Exceptions are logged and rethrown, so
     * copyToPictures sees the IOException and returns null.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            int read = 0;

            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));

            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

            in.close();
            in = null;
            out.close();
            out = null;
        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw ioEx;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
                // An exception thrown here replaces any exception already thrown by the try block.
                throw closeEx;
            }
        }
    }

    /**
     * Returns null when sharing is off, the index has no asset, or copying or building the
     * provider URI throws; callers then start nothing.
     */
    private Intent createShareIntent(int index)
    {
        Intent i = null;
        if (shareEnabled)
        {
            i = new Intent(Intent.ACTION_SEND);
            i.setType("image/*");

            String path = getPhotoPath(index);
            if (path != "") {
                String name = path.substring(path.lastIndexOf("."));
                // The copy is named by the current millisecond count plus the asset's extension,
                // so "beach.png" becomes "<millis>.png" and repeated shares don't overwrite each
                // other.
                name = (System.currentTimeMillis()) + name;
                // Copy the image into the app's files directory for the provider
                File file = new File(getFilesDir(), name);
                try {
                    InputStream in = getAssets().open(path);
                    byte[] buffer = new byte[1024];
                    FileOutputStream out = new FileOutputStream(file);
                    int len;
                    try {
                        while ((len = in.read(buffer, 0, buffer.length)) > 0) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    // The content URI uses the authority package name + ".provider".
                    Uri shareUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
                            getPackageName() + ".provider", file);
                    // Lets the app picked from the chooser read the content URI without file
                    // access of its own.
                    i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    i.putExtra(Intent.EXTRA_STREAM, shareUri);
                } catch (Exception e) {
                    i = null;
                }
            } else {
                i = null;
            }
        }
        return i;
    }

    private Intent createShareChooser(int selection)
    {
        Intent chooser = null;

        if (shareEnabled) {
            chooser = createShareIntent(selection);
            if (chooser != null) {
                // Wraps the send intent in a chooser titled share_using; a null from
                // createShareIntent passes through as null.
                chooser = Intent.createChooser(chooser, getString(R.string.share_using));
            }
        }
        return chooser;
    }

    /**
     * Builds the asset path for index, or returns an empty string when the index is out of range
     * or the entry is blank; e.g. index 3 with three files gives "".
     */
    private String getPhotoPath(int index) {
        String result = "";
        String assetPath = "Gallery219120/gallery_1038280_762306_219120/";
        String[] files = getResources().getStringArray(R.array.Gallery219120_photo_files);
        if (index >= 0 && index < files.length && !"".equals(files[index])) {
            result = assetPath + files[index];
        }
        return result;
    }

    /**
     * Set true just before WallpaperManager.setStream, reset on an IOException, and cleared by
     * WallpaperChangedReceiver after its toast.
     */
    private boolean wallpaperPending = false;

    private void setAsWallpaper(int index)
    {
        // Streams the asset directly only on builds below GINGERBREAD and when
        // WallpaperChooser.prefersChooser() is false; every other case with wallpaper enabled
        // saves a copy and goes through a "set as" chooser.
        if (wallpaperEnabled && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperChooser.prefersChooser())) {
            // Set the wallpaper directly from the asset stream
            String path = getPhotoPath(index);
            if (path != "") {
                try {
                    // Set before setStream, so the change broadcast finds the flag already set.
                    wallpaperPending = true;
                    InputStream in = getResources().getAssets().open(path);
                    WallpaperManager wm = WallpaperManager.getInstance(this);
                    try {
                        wm.setStream(in);
                    } finally {
                        in.close();
                    }
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            if (wallpaperEnabled) {
                // Save the photo to external storage and open the "set as" chooser
                String path = getPhotoPath(index);
                if (path != "")
                {
                    // wallpaperEnabled is true in this branch, so the saved copy is named
                    // wallpaper<n>.<ext>.
                    Uri fileUri = copyToPictures(index, wallpaperEnabled);
                    if (fileUri == null) {
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }

                    // Look up or insert the saved file in the MediaStore
                    File newFile = new File(fileUri.getPath());
                    String filePath = newFile.getAbsolutePath();
                    Uri uri = null;
                    // Looks up the saved copy by absolute path. The scanner broadcast may not have
                    // been handled yet, and then the else branch inserts a row holding only the
                    // path.
                    Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] {MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                            new String[] {filePath}, null);
                    if (cursor != null && cursor.moveToFirst()) {
                        // Builds the item URI from the row id, e.g. id 42 gives
                        // EXTERNAL_CONTENT_URI + "/42".
                        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (newFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, filePath);
                        uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null) {
                        // Closed after either branch, so the insert runs while the empty cursor is
                        // still open.
                        cursor.close();
                    }

                    // Use the ACTION_ATTACH_DATA intent to set the wallpaper from the saved copy
                    if (uri != null)
                    {
                        // ACTION_ATTACH_DATA with an image type lists apps that can "set as" the
                        // picture; the mimeType extra repeats the type for handlers that read it
                        // there.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(uri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // The chooser is started in a new task.
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try {
                            startActivity(chooser);
                        } catch (ActivityNotFoundException e) {
                            // Fall back to setting the wallpaper from the asset stream
                            if (WallpaperChooser.hasChooserFallback()) {
                                // When nothing handles the chooser, WallpaperChooser's fallback is
                                // preferred; otherwise the asset is streamed straight to
                                // WallpaperManager, as in the first branch.
                                WallpaperChooser.showChooserFallback(this);
                            } else {
                                try {
                                    if (path != "") {
                                        wallpaperPending = true;
                                        InputStream in = getResources().getAssets().open(path);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        try {
                                            wm.setStream(in);
                                        } finally {
                                            in.close();
                                        }
                                    }
                                } catch (IOException e2) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException e2) {
                                    // Ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    /**
     * Starts setAsWallpaper for the current page at once if storage write permission is granted.
     * Otherwise it requests the permission, showing the rationale dialog first when the system
     * asks for one, and onRequestPermissionsResult continues after a grant.
     */
    private void checkPermissionAndSetWallpaper()
    {
        // Stored so both requests below use the code that onRequestPermissionsResult handles in
        // case 2.
        storageRequestCode = 2;

        // Check for the WRITE_EXTERNAL_STORAGE permission and request it if it is not granted
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int whichButton) {
                        switch (whichButton) {
                            // Only the positive button asks again; the other just closes the dialog.
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery219120_Content.this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, storageRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                            default:
                                break;
                        }
                    }
                };
                // Both buttons share one listener, and the switch inside it tells them apart.
                AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
                alertDialog.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        storageRequestCode);
            }
        }
        else {
            // Show the wallpaper chooser
            int index = pager.getCurrentItem();
            // Uses the page showing now, not the one from the intent.
            setAsWallpaper(index);
        }
    }


    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While a swipe is in progress the current page and the one after it are both on screen,
        // so both get the current caption state without animation.
        applyFragmentState(position, captionsVisible, false);
        applyFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    protected final boolean hasHomeButton() {
        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        pager.pageChangeListener = null;
        // Keeps the newly selected page in step with captionsVisible, without animation.
        applyFragmentState(position, captionsVisible, false);
    }

    @Override
    public final String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery219120_activity_title);
    }

    @Override
    protected final boolean shouldShowBanner() {
        return licenseChecker.isLicensed(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeStyle()
    {
        int result = super.getThemeStyle();
        // Swaps the two unpinned detail styles for their pinned versions; any other style from the
        // superclass is returned unchanged.
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (result == R.style.DetailOverrides_UnpinnedNoImage)
        {
            result = R.style.DetailOverrides_PinnedNoImage;
        }

        return result;
    }

    @Override
    public final void setupAds() {
        super.setupAds();

        // Fills contentAdLayout with a banner for the CONTENT placement after the superclass
        // setup.
        LinearLayout ll = findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, ll, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int current = pager.getCurrentItem();

        if (current != -1) {
            // Group ids match onCreateContextMenu: 1 is wallpaper and 3 is share; group 2 is never
            // added there but is still consumed.
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                }
                case 2: {
                    // empty group
                    return true;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(current);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initializeScreen();
        // A restored instance reads "CaptionState", defaulting to true; a fresh start uses
        // captionsEnabled.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        // Must come before the adapter is set, because getItem passes imageLoader into each
        // fragment.
        imageLoader = ImageLoader.getInstance(this);

        // Register for the wallpaper change notification
        IntentFilter i = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(wallpaperReceiver, i);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        // Routes scroll and selection events to onPageScrolled and onPageSelected, which sync
        // caption state.
        pager.setOnPageChangeListener(this);

        // Restore the current pager item if valid
        if (scrollToIntentIndex)
        {
            Bundle extras = getIntent().getExtras();
            int currentIndex = -1;
            if (extras != null) {
                // Without the extra the index stays -1 and the pager remains on page 0.
                currentIndex = extras.getInt("index_position", -1);
            }

            if (currentIndex != -1) {
                // false jumps to the page without a scroll animation.
                pager.setCurrentItem(currentIndex, false);
            }
        }

        LinearLayout ll = findViewById(R.id.contentAdLayout);
        AdManager.loadBanner(this, ll, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Group ids 1 and 3 are what onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        // Drops inflated items for features that are turned off.
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled) {
            // Share is added in code rather than from the menu resource, and is always shown as an
            // action with the share icon.
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                share.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Must match the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions: {
                // Toggle the caption visibility and update the currently-visible fragment
                captionsVisible = !captionsVisible;
                int index = pager.getCurrentItem();
                // Only the visible page animates its change.
                applyFragmentState(index, captionsVisible, true);
                // Update the other fragments without animation
                int count = pagerAdapter.getCount();
                for (int position = 0; position < count; position++) {
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(position);
                    // Pages whose reference was cleared by destroyItem are skipped; getItem
                    // rebuilds them later with the new captionsVisible.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) ((fragmentRef != null) ? fragmentRef.get() : null);
                    if (position != index && fragment != null) {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.set_as_wallpaper: {
                checkPermissionAndSetWallpaper();
                return true;
            }
            case R.id.share: {
                // Shares the page showing now; a null chooser starts nothing.
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // If request is cancelled, the result arrays are empty
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Continues the wallpaper request after a grant; a denial or a cancelled
                    // request leaves it dropped.
                    int index = pager.getCurrentItem();
                    setAsWallpaper(index);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate, which has already read the same key, so both agree.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Read back under this key in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
