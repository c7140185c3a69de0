/*
 * Binds a user's locally stored friends into list rows that show an avatar and a nickname. The
 * list is read from UserRepository for fragment.userId when the adapter is built, and refresh
 * reloads it. Avatars come from the fragment's in-memory cache or else from its loader, which
 * reports back through the ThumbnailCallback methods. A finished download triggers a rebind, so
 * each row looks up the cache again. Each row carries its position as a plain tag for
 * FriendClickListener.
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
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.UserDTO;

import java.util.ArrayList;

class FriendListAdapter extends BaseAdapter implements ThumbnailCallback {
    final FriendListFragment fragment;

    private ArrayList friends;

    /**
     * One listener is shared by all rows, and it tells them apart by their position tags.
     */
    private View.OnClickListener clickListener = new FriendClickListener(FriendListAdapter.this);
    private UserRepository userManager = UserRepository.getInstance();

    protected FriendListAdapter(FriendListFragment fragment) {
        this.fragment = fragment;
        this.friends = userManager.getFriendsLocal(fragment.userId);
    }

    /**
     * The default head is set first so a reused row never shows the previous friend's avatar while
     * this one loads, and a null url keeps the default. On a cache miss the loader is asked for a
     * 200 by 200 thumbnail with this adapter as callback. A non-null result is cached and shown at
     * once.
     */
    private void loadImage(String url, ImageView imageView) {
        imageView.setImageResource(R.drawable.img_default_head);
        if (url == null) {
            return;
        }

        Bitmap bitmap = fragment.imageCache.get(url);
        if (bitmap == null) {
            bitmap = fragment.imageLoader.loadThumb(url, 200, 200, FriendListAdapter.this);
            if (bitmap != null) {
                fragment.imageCache.put(url, bitmap);
                imageView.setImageBitmap(bitmap);
            }
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    public UserDTO getFriend(int position) {
        return (UserDTO) friends.get(position);
    }

    /**
     * Clears and refills the same list object the adapter already holds, then redraws.
     */
    public void refresh() {
        friends.clear();
        friends.addAll(userManager.getFriendsLocal(fragment.userId));
        notifyDataSetChanged();
    }

    @Override
    public void onProgress(String url, int progress) {
        // do nothing
    }

    @Override
    public void onComplete(String url, String path) {
        // Rebinds all visible rows, so loadImage runs again for the finished url.
        notifyDataSetChanged();
    }

    @Override
    public void onError(String url, Throwable tr) {
        // do nothing
    }

    @Override
    public int getCount() {
        return friends.size();
    }

    @Override
    public Object getItem(int position) {
        return getFriend(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View recycle, ViewGroup parent) {
        if (recycle == null) {
            // Keyed tags hold the child views so rebinds skip findViewById, and they don't clash
            // with the plain position tag set below.
            recycle = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_my_friend, null);

            recycle.setTag(R.id.friend_image, recycle.findViewById(R.id.friend_image));
            recycle.setTag(R.id.friend_name, recycle.findViewById(R.id.friend_name));

            recycle.setOnClickListener(clickListener);
        }

        recycle.setTag(position);

        UserDTO friend = getFriend(position);

        ImageView imageView = (ImageView) recycle.getTag(R.id.friend_image);
        loadImage(friend.getPhotoUrl(), imageView);

        TextView nameView = (TextView) recycle.getTag(R.id.friend_name);
        nameView.setText(friend.getNickname());

        return recycle;
    }
}
