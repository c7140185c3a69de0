/*
 * Feeds a SelectListView from its items list, either once through or looping endlessly. In looping
 * mode the count is huge and positions wrap onto the list. Row height is recomputed on every
 * getView from the list's measured height and its RowCount.
 */
package com.didi.help.ui.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of a SelectListView: centred text, each row a rowNumber-th of the list height, so the rows
 * line up with the band drawn behind the middle row.
 */
class SelectAdapter extends BaseAdapter {

    final SelectListView listView;

    SelectAdapter(SelectListView listView) {
        this.listView = listView;
    }

    @Override
    public int getCount() {
        // In looping mode the list believes it has Integer.MAX_VALUE rows, so it can be scrolled
        // far in either direction; items must then be non-empty, because getItem's modulo would
        // divide by zero.
        return listView.infiniteLoop ? Integer.MAX_VALUE : listView.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Wraps positions onto the list, e.g. with 12 items position 25 gives 25 % 12 = 1, the
        // second item.
        return listView.items.get(position % listView.items.size());
    }

    @Override
    public long getItemId(int position) {
        // Ids are raw positions, so in looping mode repeats of one item still get distinct ids.
        return position;
    }

    private int getRows() {
        // A null rowNumber makes this switch throw NullPointerException; FIVE falls to the
        // default.
        switch (listView.rowNumber) {
            case THREE:
                return 3;
            case SEVEN:
                return 7;
            case NINE:
                return 9;
            default:
                return 5;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        // Gravity and colour are set only when a row is first made; recycled rows keep them.
        if (view == null) {
            view = new TextView(parent.getContext());
            view.setGravity(Gravity.CENTER);
            view.setTextColor(Color.BLACK);
        }
        // Set on every call, so a recycled row takes the current height too; integer division
        // drops the remainder, e.g. 500 px over 3 rows gives 166 px rows and 2 px unused.
        view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                listView.measuredHeight / getRows()));
        view.setText((String) getItem(position));
        return view;
    }
}
