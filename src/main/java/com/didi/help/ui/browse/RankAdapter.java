/*
 * Binds rank lists into list rows, each a title over a FoundView of that rank's artworks. As the
 * FoundView's ItemBinder, the adapter loads each artwork thumbnail and handles taps by opening a
 * CommentFragment for the tapped artwork. Thumbnails come from RankFragment's memory cache or else
 * its loader, whose callbacks rebind the list once a download finishes. RankCallback and
 * RankFragment replace the ranks through setRanks.
 */
package com.didi.help.ui.browse;

import android.graphics.Bitmap;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.image.ThumbnailCallback;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.RankListDTO;
import com.didi.help.ui.widget.FoundView;
import com.didi.help.ui.widget.ItemBinder;
import com.didi.help.util.EventTracker;

import java.util.ArrayList;

class RankAdapter extends BaseAdapter implements ThumbnailCallback, ItemBinder {
    final RankFragment fragment;

    private ArrayList ranks = new ArrayList();

    protected RankAdapter(RankFragment fragment) {
        this.fragment = fragment;
    }

    public RankListDTO getRank(int position) {
        return (RankListDTO) ranks.get(position);
    }

    @Override
    public void onItemClick(View view, int index) {
        // The position comes from the tag that getView sets on the FoundView, and index selects
        // one artwork within that rank.
        int position = (Integer) view.getTag();
        RankListDTO rank = getRank(position);
        ArtworkDTO artwork = rank.getArtworks().get(index);

        // RankFragment sits inside a parent fragment, so the parent's manager hides the parent and
        // adds the comment screen to fragment_container. Pressing back undoes both.
        FragmentTransaction transaction = fragment.getParentFragment().getFragmentManager().beginTransaction();
        transaction.hide(fragment.getParentFragment());
        transaction.add(R.id.fragment_container, CommentFragment.newInstance(artwork, true));
        transaction.addToBackStack(null);
        transaction.commit();

        EventTracker.onEvent(fragment.getActivity(), "event_colortalk_039");
    }

    @Override
    public void loadImage(ImageView imageView, String url) {
        // A reused cell drops its old thumbnail first, and a null url keeps the placeholder. On a
        // cache miss a 200 by 200 thumbnail is requested with this adapter as callback. A non-null
        // result is cached and shown at once.
        imageView.setImageResource(R.drawable.img_setting_empty);
        if (url == null) {
            return;
        }

        Bitmap bitmap = fragment.memoryCache.get(url);
        if (bitmap == null) {
            bitmap = fragment.diskCache.loadThumb(url, 200, 200, RankAdapter.this);
            if (bitmap != null) {
                fragment.memoryCache.put(url, bitmap);
                imageView.setImageBitmap(bitmap);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onProgress(String url, int progress) {
        // do nothing
    }

    @Override
    public void onComplete(String url, String path) {
        // Rebinds every row, so each row's FoundView is given its data again after the download.
        notifyDataSetChanged();
    }

    @Override
    public void onError(String url, Throwable tr) {
        // do nothing
    }
    
    /**
     * Copies into the adapter's own list; a null argument throws from addAll.
     */
    public void setRanks(ArrayList ranks) {
        this.ranks.clear();
        this.ranks.addAll(ranks);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return ranks.size();
    }

    @Override
    public Object getItem(int position) {
        return getRank(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View recycle, ViewGroup parent) {
        if (recycle == null) {
            recycle = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_rank, null);
            recycle.setTag(R.id.rank_title_name, recycle.findViewById(R.id.rank_title_name));
            recycle.setTag(R.id.rank_found_view, recycle.findViewById(R.id.rank_found_view));
        }

        RankListDTO rank = getRank(position);

        TextView title = (TextView) recycle.getTag(R.id.rank_title_name);
        title.setText(rank.getTitle());

        FoundView foundView = (FoundView) recycle.getTag(R.id.rank_found_view);
        // Set on every bind because rows are reused; onItemClick reads it back to find the row.
        foundView.setTag(position);
        // The listener is also set on every bind, and it is always this adapter.
        foundView.setOnItemChangeListener(RankAdapter.this);
        foundView.setData(rank.getArtworks());

        return recycle;
    }
}
