/*
 * Backs the chat list in MessageListFragment. It holds the user's chats from the fragment's
 * ChatRepository and binds avatar, friend name, topic, last content, formatted date and unread
 * count for each row. Avatars come from the fragment's memory cache and thumbnail loader, and a
 * finished download redraws the list. Every row shares one ChatItemClickListener, which finds its
 * chat by the row's position tag.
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
import com.didi.help.model.dto.ChatDTO;
import com.didi.help.ui.widget.TimeFormatter;

import java.util.ArrayList;

// 消息列表适配器
class MessageListAdapter extends BaseAdapter implements ThumbnailCallback {
    final MessageListFragment fragment;

    /**
     * Holds ChatDTO items, cast back in getChat. It is filled only by reload.
     */
    private ArrayList chats = new ArrayList();

    private TimeFormatter timeFormatter;

    private View.OnClickListener itemClickListener = new ChatItemClickListener(this);

    MessageListAdapter(MessageListFragment fragment) {
        this.fragment = fragment;
        // The formatter is built from the fragment's activity, so the adapter must be created
        // while the fragment is attached, as onActivityCreated does.
        timeFormatter = new TimeFormatter(fragment.getActivity());
    }
    
    /**
     * Sets the default head image first, so a recycled row never keeps an old avatar. A null URL
     * keeps the default, and a null from loadThumb waits for onComplete to redraw.
     */
    private void loadAvatar(String url, ImageView dest) {
        dest.setImageResource(R.drawable.img_default_head);
        if(url != null) {
            Bitmap bitmap = fragment.imageCache.get(url);
            if(bitmap == null) {
                bitmap = fragment.imageLoader.loadThumb(url, 200, 200, this);
                if(bitmap != null) {
                    fragment.imageCache.put(url, bitmap);
                    dest.setImageBitmap(bitmap);
                }
            } else {
                dest.setImageBitmap(bitmap);
            }
        }
    }

    public ChatDTO getChat(int position) {
        return (ChatDTO) chats.get(position);
    }

    /**
     * Replaces all chats with the repository's current list for the fragment's user, then redraws.
     */
    public void reload() {
        chats.clear();
        chats.addAll(fragment.chatManager.getChatList(fragment.userId));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public Object getItem(int position) {
        return getChat(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            // The child views are cached as tags keyed by their own ids. The click listener is
            // attached once, when the row is inflated.
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_message_list, null);
            convertView.setTag(R.id.message_image, convertView.findViewById(R.id.message_image));
            convertView.setTag(R.id.message_name, convertView.findViewById(R.id.message_name));
            convertView.setTag(R.id.message_topic, convertView.findViewById(R.id.message_topic));
            convertView.setTag(R.id.message_content, convertView.findViewById(R.id.message_content));
            convertView.setTag(R.id.message_date, convertView.findViewById(R.id.message_date));
            convertView.setTag(R.id.message_unread, convertView.findViewById(R.id.message_unread));
            convertView.setOnClickListener(itemClickListener);
        }
        // The position goes under the view's plain tag, separate from the id-keyed tags above.
        // ChatItemClickListener reads it to find the chat.
        convertView.setTag(position);
        ChatDTO chat = getChat(position);
        ImageView image = (ImageView) convertView.getTag(R.id.message_image);
        // The value from getFriendPhoto is the key for both the cache and the loader.
        loadAvatar(chat.getFriendPhoto(), image);
        TextView name = (TextView) convertView.getTag(R.id.message_name);
        name.setText(chat.getFriendName());
        TextView topic = (TextView) convertView.getTag(R.id.message_topic);
        // The topic is wrapped in # marks. A topic "walk" shows as "#walk#".
        topic.setText("#" + chat.getTopicName() + "#");
        TextView content = (TextView) convertView.getTag(R.id.message_content);
        content.setText(chat.getContent());
        TextView date = (TextView) convertView.getTag(R.id.message_date);
        date.setText(timeFormatter.formatTime(chat.getDate()));
        TextView unread = (TextView) convertView.getTag(R.id.message_unread);
        // A count of 3 shows a visible "3" badge. A count of 0 or less hides the badge with
        // INVISIBLE, which keeps its layout space.
        if(chat.getUnreadCount() > 0) {
            unread.setVisibility(View.VISIBLE);
            unread.setText(String.valueOf(chat.getUnreadCount()));
        } else {
            unread.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    @Override
    public void onProgress(String url, int bytesSoFar) {

    }

    @Override
    public void onComplete(String url, String localPath) {
        // A finished thumbnail redraws the list, so visible rows re-run loadAvatar and pick up the
        // new image.
        notifyDataSetChanged();
    }

    @Override
    public void onError(String url, Throwable error) {

    }
    
}
