/*
 * Backs the publish grid with four parallel resource arrays. names and icons fill each cell, while
 * configTexts and configPictures supply the preset text and image for the same position when that
 * cell is tapped. The cell count comes from names alone, so the other arrays need at least as many
 * entries. All cells share one PublishItemClickListener, which reads the position from each cell's
 * tag.
 */
package com.didi.help.ui.publish;

import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;

class PublishGridAdapter extends BaseAdapter {
    final PublishGridFragment fragment;

    private String[] names;
    private TypedArray icons;
    /**
     * Read by PublishItemClickListener at the tapped position to preset the composer.
     */
    String[] configTexts;
    TypedArray configPictures;

    private View.OnClickListener itemClickListener;

    public PublishGridAdapter(PublishGridFragment fragment) {
        this.fragment = fragment;
        names = fragment.getResources().getStringArray(R.array.publish_name_list);
        icons = fragment.getResources().obtainTypedArray(R.array.publish_icon_list);
        configTexts = fragment.getResources().getStringArray(R.array.publish_config_text);
        configPictures = fragment.getResources().obtainTypedArray(R.array.publish_config_picture);
        itemClickListener = new PublishItemClickListener(this);
    }

    public String getName(int position) {
        return names[position];
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return getName(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_publish, null);

            convertView.setTag(R.id.publish_image, convertView.findViewById(R.id.publish_image));
            convertView.setTag(R.id.publish_name, convertView.findViewById(R.id.publish_name));

            // The listener is attached only when a cell is first inflated, so a recycled cell
            // keeps it. The position tag below is rewritten on every call, so a tap on a reused
            // cell reports its current position.
            convertView.setOnClickListener(itemClickListener);
        }
        convertView.setTag(position);
        // set icon
        ImageView image = (ImageView) convertView.findViewById(R.id.publish_image);
        // A missing icon entry falls back to resource id 0.
        int resId = icons.getResourceId(position, 0);
        image.setImageResource(resId);

        // set name
        TextView name = (TextView) convertView.findViewById(R.id.publish_name);
        name.setText(names[position]);
        return convertView;
    }
}
