/*
 * Fragment for one photo page. newInstance keeps the path, title, caption and caption visibility
 * in the arguments bundle, which the framework restores on recreation; the cache is kept only in a
 * plain field. onCreateView fills in the title and caption and applies the stored visibility. It
 * then asks the cache for the photo: a hit is shown at once, while a miss starts a
 * ThumbnailLoadTask that sets the image later, but only if the view's tag still holds the path.
 * setCaptionVisible writes to the arguments first, so a later onCreateView shows the same state.
 */
package com.ixlerel.dev931550.app1111032;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/** One page of the photo screen: the photo from the assets, its title and its caption. */
public class PhotoViewerFragment extends Fragment {
    private static final String PATH = "path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTION_VISIBLE = "captionVisible";

    private ThumbnailCache cache;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
                                                  boolean captionVisible, ThumbnailCache cache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(PATH, path);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Kept outside the bundle, so a fragment that the framework rebuilds has no cache here
        // until onCreateView fetches the shared one.
        fragment.cache = cache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(CAPTION));
        // Reads visibility back from the arguments, so a value changed through setCaptionVisible
        // before recreation still applies.
        setCaptionVisible(args.getBoolean(CAPTION_VISIBLE), false);

        ImageView photo = view.findViewById(R.id.photo);
        // Long-pressing the photo opens the activity's context menu, which is how the share item
        // is reached.
        getActivity().registerForContextMenu(photo);
        // A page that the pager restores after recreation was not handed the cache.
        if (cache == null) {
            cache = ThumbnailCache.getInstance(getActivity());
        }
        String path = args.getString(PATH);
        // The tag lets a finishing task check that this view still wants this path before it sets
        // the image.
        photo.setTag(path);
        BitmapDrawable cached = cache.loadThumbnail(path, new ThumbnailLoadTask(photo, path));
        // On a hit loadThumbnail started no task, so the image is set here and the tag is cleared
        // as if a task had finished.
        if (cached != null) {
            photo.setImageDrawable(cached);
            photo.setTag(null);
        }
        return view;
    }

    /**
     * Shows or hides the caption, now and when the page's view is made again. resetOverlay marks
     * the page on screen, which this page shows no differently.
     */
    public void setCaptionVisible(boolean show, boolean resetOverlay) {
        // The arguments are updated even when no view exists yet, so a call made before
        // onCreateView still takes effect; getArguments is non-null for fragments made by
        // newInstance.
        getArguments().putBoolean(CAPTION_VISIBLE, show);
        // captionView stays null until onCreateView has run.
        if (captionView != null) {
            captionView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
