package com.didi.help.ui.chat;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.model.dto.ChatDTO;

import java.util.ArrayList;

/**
 * The messages of one chat, oldest first. A message whose chat id is the user's own was sent from
 * here and sits on the right; a received one sits on the left.
 */
class ChatAdapter extends BaseAdapter {
    final ChatFragment fragment;

    private ArrayList chats = new ArrayList();

    ChatAdapter(ChatFragment fragment) {
        this.fragment = fragment;
    }

    void addChats(ArrayList newChats) {
        chats.addAll(newChats);
        notifyDataSetChanged();
    }

    /**
     * 0 when the list is empty, so that the first read gets every message.
     */
    long getLastChatId() {
        return chats.isEmpty() ? 0 : getItem(chats.size() - 1).getChatId();
    }

    @Override
    public int getCount() {
        return chats.size();
    }

    @Override
    public ChatDTO getItem(int position) {
        return (ChatDTO) chats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getChatId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.item_chat, null);
        }
        ChatDTO chat = getItem(position);
        boolean mine = fragment.userId != null && fragment.userId.equals(chat.getSenderId());
        ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
        TextView text = (TextView) convertView.findViewById(R.id.chat_item_text);
        text.setBackgroundResource(mine ? R.drawable.bg_chat_mine : R.drawable.bg_chat_other);
        text.setText(chat.getContent());
        return convertView;
    }
}
