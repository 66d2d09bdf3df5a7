/*
 * Shows a scrolling grid of photos bundled as app assets, and lets the user open a photo, set it
 * as wallpaper or share it from a long-press menu. onCreate sizes square thumbnails from the
 * display and gives them to PhotoAdapter, whose view holders report taps back through onItemClick
 * and build the context menu. onContextItemSelected reads the menu item's group as the action and
 * its item id as the photo position. The wallpaper action first checks the external storage write
 * permission, and resumes in onRequestPermissionsResult through selectedPosition. setAsWallpaper
 * either streams the asset straight to WallpaperManager, or copies it into the public pictures
 * folder, registers it in the media store and offers it to a "set as" chooser; wallpaperPending
 * links a direct write to the success toast shown by the wallpaper-changed receiver.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery219120 extends MivorioActivity implements ItemClickListener {

	/**
	 * -1 means no session id has been loaded yet; onCreate fetches one from ConfigLoader only in
	 * that case.
	 */
	int sessionId = -1;

	/**
	 * These are static so the static PhotoViewHolder can read them when deciding whether to attach
	 * a context menu; canSetWallpaper is computed once, when the class loads.
	 */
	private static boolean canShare = true;
	private static boolean canSetWallpaper = !FeatureChecker.isWallpaperDisabled();

	private int pendingPosition = -1;
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or by
	 * WallpaperChangeReceiver, so the success toast appears only for a wallpaper this screen set.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	private static MivorioActivity.AdConfig adHelper = new MivorioActivity.AdConfig();

	PhotoAdapter photoAdapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	private int imageSize = 0;
	private int spanCount = 0;
	/**
	 * onCreate reads this to choose the layout manager and whether to add grid spacing; any value
	 * other than 0 or 1 also gets a list.
	 */
	private int layoutStyle = 1; // default to grid (0 is list, 1 is grid)

	static final String GALLERY_NAME = "Scenery Wallpapers";
	/**
	 * Set to 2 before each request, which is the case onRequestPermissionsResult handles.
	 */
	int permissionRequestCode;

	/**
	 * Copies the asset of this index position into the public pictures folder
	 * and returns the file uri of the copy.
	 */
	private Uri copyAssetToPictures(int selected, boolean forWallpaper) {
		Uri uri;

		// getAssetPath yields an empty string for a blank array entry, so nothing is copied and
		// null is returned.
		String assetId = getAssetPath(selected);
		if (assetId != "" && (uri = Uri.parse(assetId)) != null) {
			// create the file destination
			if (uri != null) {
				String leafName = uri.getLastPathSegment();
				// The extension keeps its dot, so a leaf name of "sunset.jpg" gives ".jpg".
				String ext = leafName.substring(leafName.lastIndexOf("."));
				String base = leafName;
				// In this file the only caller passes true, so the copy is named "wallpaper" plus
				// the asset's extension, for example "wallpaper.jpg".
				if (forWallpaper) {
					base = "wallpaper";
					if (leafName != null && !"".equals(leafName)) {
						ext = leafName.substring(leafName.lastIndexOf("."));
						base = "wallpaper";
					} else {
						base = "wallpaper";
						ext = ".jpg";
					}
				} else {
					if (leafName != null && !"".equals(leafName)) {
						base = leafName;
					} else {
						base = "image";
						ext = ".jpg";
					}
				}

				File dir;
				// getExternalStoragePublicDirectory exists only from Froyo on, so older releases
				// build the Pictures path under the external storage root by hand.
				boolean oldDevice = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO;
				if (oldDevice) {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator
					                + GALLERY_NAME);
				} else {
					dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + File.separator
					                + GALLERY_NAME);
				}

				// mkdirs also creates any missing parent folders of the gallery folder.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				String dirPath = dir.getAbsolutePath();
				if (dirPath != null) {
					dirPath = uniqueFileUrl(dirPath, base, ext);
				}
				if (dirPath != null) {
					uri = Uri.parse(dirPath);
				} else {
					uri = null;
				}

				File dest = null;
				
				if (uri != null) {
					dest = new File(uri.getPath());
				}
				if (dest != null) {
					try {
						// If the copy fails the method returns null, so callers never get a uri
						// for a partial copy. After a successful copy, the media scanner broadcast
						// asks the system to index the new file.
						copyStream(getResources().getAssets().openFd(assetId), dest);
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
						sendBroadcast(intent);
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					}
				}
				// null is returned when the copy threw or no destination could be built.
				return uri;
			}
		}
		return null;
	}

	/**
	 * Returns a file url in the given folder whose file does not exist yet,
	 * numbering the name when needed.
	 */
	private static String uniqueFileUrl(String dirPath, String base, String ext) {
		// Appends an increasing number before the extension until the name is free. For example,
		// with "wallpaper.jpg" and "wallpaper1.jpg" present, the result ends in "wallpaper2.jpg".
		String fileName = base + ext;
		File file = new File(dirPath, fileName);
		int count = 0;
		while (file.exists()) {
			count++;
			fileName = base + count + ext;
			file = new File(dirPath, fileName);
		}
		// Returns a url rather than a path; callers parse it with Uri.parse.
		return "file://" + dirPath + File.separator + fileName;
	}

	/**
	 * Copies the content of the asset into the destination file.
	 */
	private static void copyStream(AssetFileDescriptor descriptor, File dest) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			// The data is copied in 8 KB chunks. Only the bytes actually read are written, since
			// the last chunk is usually partial, and read returns -1 at the end of the asset.
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(descriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Closing the buffered output flushes its remaining bytes, so an error while closing
			// is rethrown like a copy error.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Returns the asset path for this index position, or an empty string.
	 */
	private String getAssetPath(int selected) {
		// selected must be a valid index into this array. The positions come from the adapter,
		// which lists photo_index_files, so both arrays are read by the same index and must stay
		// in the same order.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery219120_photo_files);
		if (!"".equals(photoFiles[selected]))
			return "Gallery219120/gallery_1038280_762306_219120/"+photoFiles[selected];

		return "";
	}

	/**
	 * Set the specified asset as the device wallpaper
	 *
	 */
	private void setAsWallpaper(int selected) {
		// There are two routes: below Gingerbread, unless WallpaperChooser.prefersChooser() holds,
		// the asset is streamed straight to the wallpaper; otherwise a copy is offered to a "set
		// as" chooser.
		if (canSetWallpaper) {
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.GINGERBREAD
					&& !WallpaperChooser.prefersChooser()) {
				// we use the wallpaper api to set
				String assetId = getAssetPath(selected);
				if (assetId != "")
				{
				try {
					// The flag goes up before setStream so the wallpaper-changed broadcast finds
					// it set; an IOException lowers it again and shows a failure toast.
					wallpaperPending = true;
					InputStream stream = getResources().getAssets().open(assetId);
					WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try {
						wallpaperManager.setStream(stream);
					} finally {
						stream.close();
					}
				} catch (IOException wallpaperError) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}}
				// Returns whether or not the direct write worked, so the chooser route is never
				// tried on this branch.
				return;
			}
			// otherwise the image is handed to a "set as" activity
			if (canSetWallpaper) {
				String assetId = getAssetPath(selected);
				if (assetId != "") {
					// The chooser is given a copy in the public pictures folder, which gives the
					// image a file path the media store can index.
					Uri uri = copyAssetToPictures(selected, canSetWallpaper);
					if (uri == null) {
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					
					File dest = new File(uri.getPath());

					String path = dest.getAbsolutePath();
					Uri myUri = null;
					// Looks for a media store row whose DATA column equals the copy's path; a
					// match gives a content uri built from its _ID, and otherwise a new row is
					// inserted for the existing file.
					Cursor c = getContentResolver().query(
									MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
									new String[] { MediaStore.Images.ImageColumns._ID },
									MediaStore.Images.ImageColumns.DATA + "=? ",
									new String[] { path }, null);
					if (c != null && c.moveToFirst()) {
						int id = c.getInt(c.getColumnIndex(MediaStore.Images.ImageColumns._ID));
						myUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					} else if (dest.exists()) {
						// add the image to the media store
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, path);
						Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						myUri = getContentResolver().insert(baseUri, values);
					}
					// The cursor is closed on every path through the lookup, after the row has
					// been read.
					if (c != null) {
						c.close();
					}
					if (myUri != null) {
						// ACTION_ATTACH_DATA with an image type lets the user pick an app to use
						// the image, and the flags grant that app read and write access to the
						// content uri.
						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(myUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
										| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent chooser = Intent.createChooser(intent,
										getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						/*
						 * Start the app
						 */

						try {
							startActivity(chooser);
						} catch (ActivityNotFoundException e) {
							// When no activity can take the chooser, a WallpaperChooser fallback
							// is shown if one exists; otherwise the asset is written directly to
							// the wallpaper, as on the older-release branch.
							if (WallpaperChooser.hasChooserFallback()) {
								WallpaperChooser.showChooserFallback(this);
								return;
							}
							
							try {
								if (assetId != "")
								{
									try {
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(assetId);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try {
											wallpaperManager.setStream(stream);
										} finally {
											stream.close();
										}
									} catch (IOException wallpaperError) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	@Override
	public final void onItemClick(int position) {
		try {
			// The content screen is found by class name, so when that class is absent the tap does
			// nothing. The tapped position travels as the "index_position" extra.
			Class<?> nextClass = Class.forName("com.mivorio.dev762306.app1038280.Gallery219120_Content");
			Intent intent = new Intent(this, nextClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);

			Navigator.launch(this, intent);
		} catch (ClassNotFoundException e) {
		} // no content screen, so just ignore it
	}

	/**
	 * A static nested class, so it holds no implicit activity reference; taps reach the activity
	 * through the listener passed in. The item count is the length of the photo_index_files array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private final LayoutInflater inflater;
		private ImageLoader imageLoader = null;
		int photoFilesRes = R.array.Gallery219120_photo_index_files;
		String[] photoFiles;
		Resources resources;
		private int imageSize;
		private ItemClickListener listener;

		public PhotoAdapter(Context context, int imageSize, ItemClickListener listener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(photoFilesRes);
			this.imageSize = imageSize;
			this.listener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
			PhotoViewHolder holder = (PhotoViewHolder) viewholder;

			if (holder != null && holder.thumbnail != null) {
				// The thumbnail is tagged with its asset path before loading. If loadDrawable
				// returns a drawable at once, it is shown and the tag is cleared. If it returns
				// null, the view keeps the path tag next to the ImageRequest built for it.
				String file = "Gallery219120/gallery_1038280_762306_219120/" + photoFiles[position];
				ImageRequest asyncRequest = new ImageRequest(holder.thumbnail, file);
				holder.thumbnail.setTag(file);
				BitmapDrawable bitmap = imageLoader.loadDrawable(file, asyncRequest);

				if (bitmap != null) {
					holder.thumbnail.setImageDrawable(bitmap);
					holder.thumbnail.setTag(null);
				}
			}
		}

		@SuppressWarnings("deprecation")
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			LayoutInflater inflater = LayoutInflater.from(parent.getContext());
			// Every view type uses the same layout. It is inflated without attaching because the
			// RecyclerView adds the view itself.
			View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, imageSize, listener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements
		                View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private ItemClickListener clickListener;

			@SuppressWarnings("deprecation")
			public PhotoViewHolder(View itemView, int imageSize, ItemClickListener listener) {
				super(itemView);

				clickListener = listener;
				itemView.setOnClickListener(this);

				// The context menu is hooked up only when at least one of its actions is enabled.
				if (canSetWallpaper || canShare) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Thumbnails are square, with imageSize on each side as computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageSize, imageSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (clickListener != null) {
					// getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is
					// being removed or rebound; the value is passed on unchanged.
					int position = getAdapterPosition();
					clickListener.onItemClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					// The group id names the action (1 for wallpaper, 3 for share) and the item id
					// carries the adapter position; onContextItemSelected decodes both.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int selected = menuItem.getItemId();
		// An item id of -1 means the menu was built without a valid position, so the selection
		// goes to the base class.
		if (selected != -1) {
			switch (menuItem.getGroupId()) {
			case 1:
				// set wallpaper
				if (canSetWallpaper) {
					permissionRequestCode = 2;
					
					// The position is kept in a field because a permission request answers later,
					// in onRequestPermissionsResult.
					selectedPosition = selected;
					if (ContextCompat.checkSelfPermission(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)
							!= PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, a dialog explains the need first. OK requests
						// the permission, and Cancel just closes the dialog.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,
								Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							
							// Show an explanation to the user; the permission is
							// requested again once the user accepts it.

							final String message = getString(R.string.file_save_permission_request);

							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								
								@Override
								public final void  onClick(DialogInterface dialog, int which) {
									switch (which) {

									// call to request permissions
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Gallery219120.this,
												new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												permissionRequestCode);
										break;
									}

									return;
								}
							};
							new AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, listener)
									.setNegativeButton(android.R.string.cancel, listener).create().show();

						} else {
							// No explanation needed, we can request the permission.
							
							ActivityCompat.requestPermissions(this,
									new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
									permissionRequestCode);
						}
					} else {
						// permission already granted
						setAsWallpaper(selected);
					}
				}
				break;
			case 2:
				break;
			case 3:
				// share
				if (canShare) {
					Intent sendIntent = null;
					if (canShare)
					{
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("image/jpeg");
						String assetId = getAssetPath(selected);
						if (assetId != "") {
							// The share uri is the app's FileAssetProvider authority followed by
							// the asset path, so the receiving app reads the bundled file without
							// a copy. The type is fixed to image/jpeg.
							String uriPrefix = "content://com.mivorio.dev762306.app1038280.provider.FileAssetProvider/";
							String uriText = uriPrefix + assetId;
							shareIntent.putExtra(Intent.EXTRA_STREAM,
											Uri.parse(uriText));
							sendIntent = Intent.createChooser(shareIntent,
											getString(R.string.share_using));
						}
					}
					// With an empty asset path no chooser is built; the selection still counts as
					// handled and returns true.
					if (sendIntent != null) {
						startActivity(sendIntent);
						break;
					}
				}
				break;
			default:
				return super.onContextItemSelected(menuItem);
			}
			return true;
		}
		
		return super.onContextItemSelected(menuItem);
	}

	/**
	 * Written by onContextItemSelected and read by onRequestPermissionsResult; it connects the two
	 * calls.
	 */
	private int selectedPosition;
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
	                                       String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: { // our permission request
				// If request is cancelled, the result arrays are empty.
				
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(selectedPosition);
				}
				return;
			}
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}
	
	
	private final class WallpaperChangeReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The broadcast comes for any wallpaper change, so the toast shows only when this
			// screen started one. The flag is then cleared so it shows once.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean hasHomeButton() {

		return false;
	}

	@Override
	protected final String getScreenTitle() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery219120_activity_title);
	}

	@Override
	protected final boolean shouldShowBanner() {
		return adHelper.isBannerEnabled(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void setupAds() {
		super.setupAds();
		LinearLayout ad = findViewById(R.id.contentAdLayout);
		AdManager.showBanner(this, ad);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The receiver is registered before the screen is built, so a wallpaper set from this
		// screen is always reported.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		boolean isActivityStartup = sessionId == -1;
		if (isActivityStartup) {
			sessionId = ConfigLoader.getSessionId(this);
		}

		initializeScreen();

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();

			// Example on a 1000x1920 display: min(333, 640) gives 333, and 1000/333 gives 3. Since
			// 3 is less than 3.003 the span count rounds up to 4, and imageSize becomes 1000/4 =
			// 250. On 1080x1920 this gives 360, 3 spans, and 360 again.
			imageSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			spanCount = display.getWidth() / imageSize;
			if (spanCount < (double) display.getWidth() / imageSize) {
				// round the span count up
				spanCount++;
			}
			// reset photo size to make space for spanCount
			imageSize = (display.getWidth() / spanCount);

			// Content changes don't resize the RecyclerView, which lets it skip a full relayout on
			// each update.
			recyclerView.setHasFixedSize(true);
			switch (layoutStyle) {
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;
			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			default:
				layoutManager = new LinearLayoutManager(this);
			}
			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, imageSize, this);
			
			if (layoutStyle == 1) {

				// Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
				recyclerView.addItemDecoration(new SpacingDecoration(this, 4f));
			}
			recyclerView.setAdapter(photoAdapter);
		}

		LinearLayout ad = findViewById(R.id.contentAdLayout);
		AdManager.showBanner(this, ad);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver registered in onCreate, so it is not left registered after the
		// activity is gone.
		unregisterReceiver(wallpaperReceiver);
	}
}
