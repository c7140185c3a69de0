package com.didi.help.ui.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * Fills row views and loads images into them from a URL string.
 */
public interface ItemBinder {
    void bindItemView(View view, int i);

    void loadImage(ImageView imageView, String url);
}
