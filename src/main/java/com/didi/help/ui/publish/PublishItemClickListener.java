/*
 * Opens the composer for a tapped grid cell by hiding the grid fragment, adding a
 * PaintPublishFragment to fragment_container, and putting the transaction on the back stack so
 * back returns to the grid. Position 8 opens an empty composer; any other position preloads that
 * position's preset text and picture.
 */
package com.didi.help.ui.publish;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.didi.help.R;
import com.didi.help.util.EventTracker;

class PublishItemClickListener implements View.OnClickListener {
    final PublishGridAdapter adapter;

    PublishItemClickListener(PublishGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // The position comes from the Integer tag that getView sets each time it binds a cell.
        int position = (Integer)view.getTag();
        FragmentTransaction transaction = adapter.fragment.getFragmentManager().beginTransaction();
        transaction.hide(adapter.fragment);
        final int PUBLISH_CUSTOMIZE = 8;
        if(position == PUBLISH_CUSTOMIZE) {
            EventTracker.onEvent(adapter.fragment.getActivity(), "event_colortalk_044");
            PaintPublishFragment paintPublishFragment = PaintPublishFragment.newInstance("", null, 0);
            transaction.add(R.id.fragment_container, paintPublishFragment,
                    PaintPublishFragment.class.getSimpleName());
        } else {
            EventTracker.onEvent(adapter.fragment.getActivity(), "event_colortalk_043");
            PaintPublishFragment paintPublishFragment = PaintPublishFragment.newInstance(adapter.configTexts[position], null,
                    adapter.configPictures.getResourceId(position, 0));
            transaction.add(R.id.fragment_container, paintPublishFragment,
                    PaintPublishFragment.class.getSimpleName());
        }
        // This back stack entry also lets the composer's cancel button pop back to the grid
        // instead of finishing the activity.
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
