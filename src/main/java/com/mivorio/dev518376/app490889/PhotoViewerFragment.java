/*
 * Builds one page of the photo viewer from its arguments bundle: title, caption, asset path and
 * whether the caption shows. newInstance stores these as arguments and hands over the shared image
 * cache. onCreateView reads them, registers the photo for the activity's context menu and asks
 * ThumbnailCache for the image, which arrives either at once from the cache or later through an
 * ImageRequest. The caption flag in the arguments is the page's record of the user's choice:
 * setCaptionsVisible writes it first, so a rebuilt view and a pending hide both read the latest
 * value.
 */
package com.mivorio.dev518376.app490889;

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
 * One page of the photo viewer: the photo, its title and its caption, which can be shown or
 * hidden. The photo opens the activity's context menu on a long press.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    /**
     * Length of the caption fade, and also the delay before a faded-out caption is set GONE, so
     * the two end together.
     */
    private static final long FADE_MILLIS = 300;

    private ThumbnailCache imageCache;
    private View captionView;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
            boolean captionsVisible, ThumbnailCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept in a field rather than the arguments, since a Bundle cannot hold a ThumbnailCache.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View page = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) page.findViewById(R.id.photo_title)).setText(args.getString(ARG_TITLE));
        captionView = page.findViewById(R.id.photo_caption);
        ((TextView) captionView).setText(args.getString(ARG_CAPTION));
        captionView.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        ImageView photo = page.findViewById(R.id.photo);
        getActivity().registerForContextMenu(photo);
        // A page that the framework restored with its activity gets the app's cache again.
        if (imageCache == null) {
            imageCache = ThumbnailCache.getInstance(getActivity());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        // The tag names the asset this view now wants; ImageRequest shows a late result only while
        // the tag still matches.
        photo.setTag(assetPath);
        // Returns the cached drawable at once, or null after queuing a background decode that will
        // reach the view through the request.
        BitmapDrawable cached = imageCache.load(assetPath, new ImageRequest(photo, assetPath));
        if (cached != null) {
            photo.setImageDrawable(cached);
        }
        return page;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that setCaptionsVisible on a page without a view only records the flag.
        captionView = null;
    }

    /** Shows or hides the caption, fading it in or out when asked to animate. */
    public void setCaptionsVisible(final boolean visible, boolean animate) {
        // Written before the view check, so a page whose view is gone still comes back with the
        // latest choice.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View caption = captionView;
        if (caption == null) {
            return;
        }
        if (!animate) {
            caption.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        // Alpha runs from 0 to 1 when showing and from 1 to 0 when hiding.
        Animation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
        fade.setDuration(FADE_MILLIS);
        if (visible) {
            caption.setVisibility(View.VISIBLE);
        } else {
            // Hidden once the fade has run, unless it was shown again meanwhile.
            caption.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!getArguments().getBoolean(ARG_CAPTIONS_VISIBLE)) {
                        caption.setVisibility(View.GONE);
                    }
                }
            }, FADE_MILLIS);
        }
        // The fade goes to AnimationStarter through the view's queue, after the visibility change
        // above; when hiding, the caption stays VISIBLE during the fade and the delayed runnable
        // hides it afterwards.
        caption.post(new AnimationStarter(caption, fade));
    }
}
