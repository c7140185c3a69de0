/*
 * Backs the friend-request list. It holds the current user's requests, loaded from the local
 * store, and binds each row's nickname, avatar and accept button. Avatars come first from the
 * fragment's memory cache, then from its thumbnail loader. When a download completes, the loader
 * calls back into this adapter, which redraws the list. A single shared AgreeClickListener serves
 * every accept button and finds its row through the position tag.
 */
package com.didi.help.ui.browse;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.image.ThumbnailCallback;
import com.didi.help.model.dto.RequestDTO;

import java.util.ArrayList;

// 好友请求列表适配器
class FriendRequestAdapter extends BaseAdapter implements ThumbnailCallback {
    final NewFriendFragment fragment;

    /**
     * Holds RequestDTO items; getRequest casts each one back. It is filled only by reload.
     */
    private ArrayList requests = new ArrayList();

    /**
     * One listener instance is shared by all rows. Each button carries its own position tag
     * instead.
     */
    private View.OnClickListener agreeClickListener = new AgreeClickListener(this);

    protected FriendRequestAdapter(NewFriendFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Sets the default head image first, so a recycled row never shows the previous user's avatar.
     * A null URL keeps that default.
     */
    private void loadAvatar(String url, ImageView dest) {
        dest.setImageResource(R.drawable.img_default_head);
        if(url != null) {
            Bitmap bitmap = fragment.imageCache.get(url);
            if(bitmap == null) {
                // When loadThumb returns null, the default image stays. The loader is handed this
                // adapter as its callback, and onComplete redraws the list so loadAvatar runs
                // again.
                bitmap = fragment.imageLoader.loadThumb(url, 200, 200, this);
                if(bitmap != null) {
                    // Only non-null bitmaps are cached, under the URL as the key.
                    fragment.imageCache.put(url, bitmap);
                    dest.setImageBitmap(bitmap);
                }
            } else {
                dest.setImageBitmap(bitmap);
            }
        }
    }

    public RequestDTO getRequest(int position) {
        return (RequestDTO) requests.get(position);
    }

    /**
     * Replaces the whole list with the current local requests, then redraws. Positions held by
     * earlier tags refer to the new contents after this.
     */
    public void reload() {
        requests.clear();
        requests.addAll(fragment.accountService.getRequestsLocal(fragment.userId));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return requests.size();
    }

    @Override
    public Object getItem(int position) {
        return getRequest(position);
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The child views are found once per inflated row and stored as tags keyed by their own
        // view ids. Recycled rows then skip findViewById.
        if(convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_new_friend, null);
            convertView.setTag(R.id.new_friend_photo, convertView.findViewById(R.id.new_friend_photo));
            convertView.setTag(R.id.new_friend_nickname, convertView.findViewById(R.id.new_friend_nickname));
            convertView.setTag(R.id.new_friend_add, convertView.findViewById(R.id.new_friend_add));
        }
        RequestDTO request = getRequest(position);
        TextView name = (TextView) convertView.getTag(R.id.new_friend_nickname);
        // The row label is the requester's nickname.
        name.setText(request.getUser().getNickname());

        ImageView image = (ImageView) convertView.getTag(R.id.new_friend_photo);
        // The value from getPhotoUrl is the key for both the avatar cache and the loader.
        loadAvatar(request.getUser().getPhotoUrl(), image);

        TextView add = (TextView) convertView.getTag(R.id.new_friend_add);
        // The position is reset on every bind because recycled buttons move between rows.
        add.setTag(position);
        add.setOnClickListener(agreeClickListener);
        // A request with status 1 shows the already-added text with the button disabled. Any other
        // status shows an enabled accept button.
        if(request.getStatus() == 1) {
            add.setText(R.string.setting_already_add);
            add.setEnabled(false);
        } else {
            add.setText(R.string.setting_accept);
            add.setEnabled(true);
        }
        return convertView;
    }

    @Override
    public void onProgress(String url, int bytesSoFar) {

    }

    @Override
    public void onComplete(String url, String localPath) {
        // A finished thumbnail triggers a full redraw, so visible rows call loadAvatar again and
        // pick up the new image.
        notifyDataSetChanged();
    }

    @Override
    public void onError(String url, Throwable error) {

    }
    
}
