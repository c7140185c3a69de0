package com.didi.help.ui.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * Told by FoundView which of its cells was clicked, and asked to load a cell's image from a URL
 * string.
 */
public interface ItemBinder {
    void onItemClick(View view, int index);

    void loadImage(ImageView imageView, String url);
}
