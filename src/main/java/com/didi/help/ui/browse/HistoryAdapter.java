/*
 * Binds a user's history entries into grid cells. Each cell shows an artwork thumbnail or text, a
 * comment or upvote count, a visit count and a date. PersonFragment and PersonHistoryCallback feed
 * it through setHistory, which replaces every row. Thumbnails come from the fragment's memory
 * cache or else its ThumbnailLoader, which calls back here, and a finished download triggers a
 * rebind that reads the cache again. Each cell stores its position as a plain tag for
 * HistoryClickListener.
 */
package com.didi.help.ui.browse;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.image.ThumbnailCallback;
import com.didi.help.model.dto.ArtworkDTO;
import com.didi.help.model.dto.HistoryDTO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

class HistoryAdapter extends BaseAdapter implements ThumbnailCallback {
    final PersonFragment fragment;

    /**
     * Owned by the adapter: setHistory copies entries in rather than keeping the caller's list.
     */
    private ArrayList history = new ArrayList();

    private View.OnClickListener clickListener = new HistoryClickListener(HistoryAdapter.this);
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Loaded from the assets once per adapter and applied to the count text on every bind.
     */
    private Typeface typeface;

    protected HistoryAdapter(PersonFragment fragment) {
        this.fragment = fragment;
        // Needs the fragment attached, since getActivity supplies the assets.
        typeface = Typeface.createFromAsset(fragment.getActivity().getAssets(), "fonts/HelveticaNeue.otf");
    }

    /**
     * The empty placeholder goes first so a reused cell drops the previous thumbnail, and a null
     * url keeps it. On a cache miss a 200 by 200 thumbnail is requested with this adapter as
     * callback. A non-null result is cached and shown right away.
     */
    private void loadImage(String url, ImageView imageView) {
        imageView.setImageResource(R.drawable.img_setting_empty);
        if (url == null) {
            return;
        }

        Bitmap bitmap = fragment.memoryCache.get(url);
        if (bitmap == null) {
            bitmap = fragment.diskCache.loadThumb(url, 200, 200, HistoryAdapter.this);
            if (bitmap != null) {
                fragment.memoryCache.put(url, bitmap);
                imageView.setImageBitmap(bitmap);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public HistoryDTO getHistory(int position) {
        return (HistoryDTO) history.get(position);
    }

    @Override
    public void onProgress(String url, int progress) {
        // do nothing
    }

    @Override
    public void onComplete(String url, String path) {
        notifyDataSetChanged();
    }

    @Override
    public void onError(String url, Throwable tr) {
        // do nothing
    }

    /**
     * The argument must not be null, because ArrayList.addAll throws NullPointerException on null.
     */
    public void setHistory(ArrayList history) {
        this.history.clear();
        this.history.addAll(history);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return getHistory(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View recycle, ViewGroup parent) {
        if (recycle == null) {
            recycle = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_person_history, null);

            recycle.setTag(R.id.history_image, recycle.findViewById(R.id.history_image));
            recycle.setTag(R.id.history_content, recycle.findViewById(R.id.history_content));
            recycle.setTag(R.id.history_count, recycle.findViewById(R.id.history_count));
            recycle.setTag(R.id.history_msg, recycle.findViewById(R.id.history_msg));
            recycle.setTag(R.id.history_visit_num, recycle.findViewById(R.id.history_visit_num));
            recycle.setTag(R.id.history_date, recycle.findViewById(R.id.history_date));

            recycle.setOnClickListener(clickListener);
        }

        // This plain tag is separate from the keyed child-view tags. It is refreshed on every bind
        // because cells are reused.
        recycle.setTag(position);

        HistoryDTO history = getHistory(position);
        ArtworkDTO artwork = history.getArtwork();

        ImageView imageView = (ImageView) recycle.getTag(R.id.history_image);
        TextView contentView = (TextView) recycle.getTag(R.id.history_content);
        // types 1 and 3 show a thumbnail, type 2 shows text
        switch (artwork.getType()) {
            case 1:
            case 3:
                imageView.setVisibility(View.VISIBLE);
                contentView.setVisibility(View.GONE);
                loadImage(artwork.getThumbnail(), imageView);
                break;
            case 2:
                imageView.setVisibility(View.GONE);
                contentView.setVisibility(View.VISIBLE);
                contentView.setText(artwork.getContent());
                break;
        }

        TextView countView = (TextView) recycle.getTag(R.id.history_count);
        countView.setTypeface(typeface);
        TextView msgView = (TextView) recycle.getTag(R.id.history_msg);
        // Action 1 pairs the comment count with the comment label and action 2 pairs the upvote
        // count with the top label. Any other action blanks both; for example, action 2 with 5
        // upvotes shows "5".
        switch (history.getAction()) {
            case 1:
                countView.setText(String.valueOf(artwork.getCommentsCount()));
                msgView.setText(R.string.setting_person_comment);
                break;
            case 2:
                countView.setText(String.valueOf(artwork.getUpVoteCount()));
                msgView.setText(R.string.setting_person_top);
                break;
            default:
                msgView.setText("");
                countView.setText("");
                break;
        }

        TextView visitView = (TextView) recycle.getTag(R.id.history_visit_num);
        // The visit count is passed as the format argument of the setting_person_visit string.
        visitView.setText(fragment.getString(R.string.setting_person_visit, history.getCount()));

        TextView dateView = (TextView) recycle.getTag(R.id.history_date);
        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
        // dashes. The timestamp must be a Date or a Number, which SimpleDateFormat.format(Object)
        // accepts.
        dateView.setText(dateFormat.format(history.getTimestamp()));

        return recycle;
    }
}
