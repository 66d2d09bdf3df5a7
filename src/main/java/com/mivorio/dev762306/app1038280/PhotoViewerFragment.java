/*
 * Builds one page of the photo viewer from its arguments bundle: the asset file, title, caption
 * and whether captions show. newInstance puts these in the bundle, which a recreated fragment gets
 * back, but keeps the ImageLoader only in a field, so onCreateView falls back to the application's
 * loader when that field is empty. The photo's view tag names the file it still wants. A cached
 * drawable is shown at once and the tag cleared; otherwise ImageRequest fills the view when Glide
 * finishes. setCaptionsVisible writes the state into the arguments first, so a page whose view is
 * made later inflates with it.
 */
package com.mivorio.dev762306.app1038280;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String FILE = "file";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_VISIBLE = "captionsVisible";

    private ImageLoader imageLoader;

    public static PhotoViewerFragment newInstance(String file, String title, String caption,
                                                  boolean captionsVisible, ImageLoader imageLoader) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(FILE, file);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
        fragment.setArguments(args);
        // The loader is not put in the bundle, so a fragment recreated by the system arrives here
        // with this field null.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        view.findViewById(R.id.captions_panel).setVisibility(args.getBoolean(CAPTIONS_VISIBLE) ? View.VISIBLE : View.INVISIBLE);

        // A page restored by the pager comes without the viewer's manager.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }
        final String file = args.getString(FILE);
        final ImageView photo = view.findViewById(R.id.photo);
        // The tag must be set before loadDrawable: ImageRequest.deliver shows the bitmap only
        // while the tag still equals this file.
        photo.setTag(file);
        final BitmapDrawable drawable = imageLoader.loadDrawable(file, new ImageRequest(photo, file));
        // A non-null result is the cached drawable; null means the load is pending and the request
        // will set the view.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // A long press opens the viewer's context menu.
        getActivity().registerForContextMenu(photo);
        return view;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is true. A page whose view
     * is not made yet takes the state when it is.
     */
    public void setCaptionsVisible(boolean visible, boolean animate) {
        // Written before the view check, so onCreateView reads the new state back even for a page
        // with no view yet.
        getArguments().putBoolean(CAPTIONS_VISIBLE, visible);
        final View view = getView();
        if (view == null) {
            return;
        }
        final View panel = view.findViewById(R.id.captions_panel);
        final int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        // Fades only on a real change, so a panel that already has this visibility does not flash.
        if (animate && panel.getVisibility() != visibility) {
            final Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            panel.startAnimation(fade);
        }
        panel.setVisibility(visibility);
    }
}
