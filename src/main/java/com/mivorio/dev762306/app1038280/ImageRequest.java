package com.mivorio.dev762306.app1038280;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A view waiting for the image of a file. The view's tag names the file it still wants.
 */
public final class ImageRequest {
    private final ImageView view;
    private final String file;

    public ImageRequest(ImageView view, String file) {
        this.view = view;
        this.file = file;
    }

    /**
     * Shows the drawable unless the view has been given another file since.
     */
    void deliver(BitmapDrawable drawable) {
        if (file.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
