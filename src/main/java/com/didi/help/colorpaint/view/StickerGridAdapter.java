/*
 * Grid adapter for one page of sticker resource ids. Each call to getView builds a new square
 * ImageView of the owner's icon size, shows the resource decoded through the owner's per-popup
 * cache keyed by id string, and attaches a click listener that adds that sticker. Items and item
 * ids are just the positions.
 */
package com.didi.help.colorpaint.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class StickerGridAdapter extends BaseAdapter {
	
	final StickerPopupWindow owner;

    public StickerGridAdapter(StickerPopupWindow owner, Context context, List ids) {
        this.owner = owner;
    	this.context = context;
        this.ids = ids;
        resources = this.context.getResources();
    }

    @Override
    public int getCount() {
        // A null id list gives an empty page.
        return ids == null ? 0 : ids.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView v = new ImageView(context);
        
        Bitmap bmp = null;
        // ids holds boxed Integer resource ids; their string form is the cache key.
        int id = (Integer) ids.get(position);
        bmp = (Bitmap)owner.cache.get(id + "");
        if (bmp == null) {
	        bmp = BitmapFactory.decodeResource(resources, id);
	        owner.cache.put(id + "", bmp);
        }
        v.setImageBitmap(bmp);
        // AbsListView params because the parent is a GridView; iconSize is 40 dp, e.g. 80 px at
        // density 2.
        v.setLayoutParams(new AbsListView.LayoutParams(owner.iconSize, owner.iconSize));
        v.setOnClickListener(new StickerClickListener(this, id));
        return v;
    }

    private Context context;
    private List ids;
    Resources resources;
}
