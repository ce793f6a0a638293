package com.mivorio.dev518376.app490889;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A request to show an asset image in a view. The view may have been reused for another file by
 * the time the image is loaded, so it is shown only while the view's tag still names this file.
 */
final class ImageRequest {
    private final ImageView view;
    private final String file;

    ImageRequest(ImageView view, String file) {
        this.view = view;
        this.file = file;
    }

    void onLoaded(BitmapDrawable drawable) {
        // Comparing from the file's side lets an untagged view fail the check instead of throwing.
        // ThumbnailCache calls this on the UI thread.
        if (file.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
