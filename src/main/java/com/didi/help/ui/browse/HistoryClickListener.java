/*
 * Opens the comment screen for a tapped history cell. The cell's plain tag gives its position,
 * which picks the entry's artwork, and a CommentFragment for that artwork is added while
 * PersonFragment is hidden.
 */
package com.didi.help.ui.browse;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.didi.help.R;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.util.EventTracker;

class HistoryClickListener implements View.OnClickListener {
    final HistoryAdapter adapter;

    HistoryClickListener(HistoryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        int position = (Integer) view.getTag();
        ArtworkDTO artwork = adapter.getHistory(position).getArtwork();

        FragmentTransaction transaction = adapter.fragment.getFragmentManager().beginTransaction();
        transaction.hide(adapter.fragment);
        transaction.add(R.id.fragment_container, CommentFragment.newInstance(artwork, true));
        // Because of the back stack, pressing back undoes the whole transaction: the comment
        // screen is removed and PersonFragment is shown again.
        transaction.addToBackStack(null);
        transaction.commit();

        // Logged after the commit is queued.
        EventTracker.onEvent(adapter.fragment.getActivity(), "event_colortalk_033");
    }
}
