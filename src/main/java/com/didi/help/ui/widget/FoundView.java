/*
 * Lays out ranked artworks as a two-column grid of cells. setData inflates or removes cells until
 * their count matches the list, binds each cell (text for type 2, otherwise an image loaded
 * through the ItemBinder) and stores the position as its tag. onMeasure and onLayout space the
 * cells using the first cell's size, and taps are reported to the ItemBinder with that position.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.model.dto.ArtworkDTO;

import java.util.ArrayList;

/**
 * 发现-排行榜-数据展示区
 */
public class FoundView extends ViewGroup implements View.OnClickListener {

    /**
     * Holds ArtworkDTO elements; setData casts each one.
     */
    private ArrayList data;

    private ItemBinder itemChangeListener;

    public FoundView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }

    @Override
    public void onClick(View v) {

        // The Integer tag is the position set by setData, so a click reports the cell's current
        // index.
        int position = (Integer) v.getTag();

        if (itemChangeListener != null) {

            itemChangeListener.onItemClick(this, position);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        // The width left over by two cells is split into three equal gaps: left, middle and right.
        int margin = getChildCount() > 0 ? (getMeasuredWidth() - getChildAt(0).getMeasuredWidth() * 2) / 3 : 0;

        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);

            // For width 720 and 330-wide cells, margin is 20: even indexes span 20..350, odd ones
            // 370..700, and rows step by cell height plus 20, starting at 0.
            int left = i % 2 * child.getMeasuredWidth() + margin * (i % 2 + 1);
            int right = left + child.getMeasuredWidth();
            int top = i / 2 * (child.getMeasuredHeight() + margin);
            int bottom = top + child.getMeasuredHeight();

            child.layout(left, top, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Only the first cell's size is used below, so the grid is sized for cells matching the
        // first.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        if (getChildCount() > 0) {

            int width = MeasureSpec.getSize(widthMeasureSpec);
            int margin = (width - getChildAt(0).getMeasuredWidth() * 2) / 3;
            // Rows round up: 5 cells give (5-1)/2+1 = 3 rows, and the height adds a margin only
            // between rows.
            int rows = (getChildCount() - 1) / 2 + 1;
            int height = getChildAt(0).getMeasuredHeight() * rows + margin * (rows - 1);

            setMeasuredDimension(width, height);
        }
        else {

            // With no cells the view takes no space.
            setMeasuredDimension(0, 0);
        }
    }

    public void setData(ArrayList data) {

        if (data == null) {

            // A null list clears the grid.
            removeAllViews();
            this.data = null;
        }
        else {

            // Child views are added or removed when a different list instance is passed or the
            // list's size has changed. Binding below runs on every call.
            if (this.data != data || getChildCount() != data.size()) {

                this.data = data;

                while (getChildCount() > this.data.size()) {

                    // Surplus cells are removed from the front; the binding below rewrites every
                    // remaining cell.
                    removeViewAt(0);
                }

                while (getChildCount() < this.data.size()) {

                    View child = LayoutInflater.from(getContext()).inflate(R.layout.item_rank_cell, null);
                    // The image and text views are cached as keyed tags, leaving the plain tag
                    // free for the position.
                    child.setTag(R.id.item_rank_cell_image, child.findViewById(R.id.item_rank_cell_image));
                    child.setTag(R.id.item_rank_cell_text, child.findViewById(R.id.item_rank_cell_text));
                    addView(child);
                }
            }

            for (int i = 0; i < this.data.size(); i++) {

                ArtworkDTO artwork = (ArtworkDTO) this.data.get(i);
                View child = getChildAt(i);
                child.setTag(i);
                child.setOnClickListener(this);

                ImageView image = (ImageView) child.getTag(R.id.item_rank_cell_image);
                TextView text = (TextView) child.getTag(R.id.item_rank_cell_text);

                switch (artwork.getType()) {

                    case 2:
                        text.setVisibility(VISIBLE);
                        image.setVisibility(GONE);
                        text.setText(artwork.getContent());
                        break;

                    default:
                        text.setVisibility(GONE);
                        image.setVisibility(VISIBLE);
                        // Without a binder, image cells are shown but their images are not loaded.
                        if (itemChangeListener != null) {

                            itemChangeListener.loadImage(image, artwork.getThumbnail());
                        }
                        break;
                }
            }
        }

        // Requested on every call, since cell content or count may have changed.
        requestLayout();
    }

    public void setOnItemChangeListener(ItemBinder listener) {

        itemChangeListener = listener;
    }
}
