/*
 * Supplies one full-page ImageView per entry in imageResIds. Each view takes its bitmap from the
 * activity's cache and its background colour from the same index. Views the pager removes are
 * cleared and pushed on a stack. instantiateItem pops one from that stack before it creates a new
 * view.
 */
package com.didi.help.ui.activity;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.didi.help.R;

import java.util.Stack;

class IntroducePagerAdapter extends PagerAdapter {

    /**
     * imageResIds and backgroundColors are read with the same position, so they must keep equal
     * length. getCount follows imageResIds.
     */
    private final int[] imageResIds = new int[] {
            R.drawable.img_introduce01, R.drawable.img_introduce02
    };
    private final int[] backgroundColors = new int[] {
            Color.parseColor("#00ADFE"), Color.parseColor("#00ADFE")
    };

    final IntroduceActivity activity;
    private Stack recycledViews = new Stack();

    protected IntroducePagerAdapter(IntroduceActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ImageView view = (ImageView) object;
        container.removeView(view);
        // Dropping the bitmap means a view waiting on the stack no longer refers to a cached
        // bitmap that may later be recycled.
        view.setImageBitmap(null);
        recycledViews.push(view);
    }

    @Override
    public int getCount() {
        return imageResIds.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view;
        if (recycledViews.size() > 0) {
            view = (ImageView) recycledViews.pop();
        } else {
            view = new ImageView(activity);
            // The scale type is set only on new views; reused views keep the one set when they
            // were created.
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        view.setImageBitmap(activity.bitmapCache.getBitmap(imageResIds[position]));
        view.setBackgroundColor(backgroundColors[position]);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
