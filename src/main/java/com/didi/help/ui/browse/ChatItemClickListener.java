package com.didi.help.ui.browse;

import android.content.Intent;
import android.view.View;

import com.didi.help.model.dto.ChatDTO;
import com.didi.help.ui.activity.ChatActivity;

class ChatItemClickListener implements View.OnClickListener {
    final MessageListAdapter adapter;

    ChatItemClickListener(MessageListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The tag is the position set by MessageListAdapter.getView on each bind.
        int position = (Integer) v.getTag();
        ChatDTO chat = adapter.getChat(position);
        Intent intent = new Intent(adapter.fragment.getActivity(), ChatActivity.class);
        intent.putExtra("user_id", adapter.fragment.userId);
        // getGroupId is sent as "group_id". getTopicName is sent as "topic", the same value the
        // row shows between # marks.
        intent.putExtra("group_id", chat.getGroupId());
        intent.putExtra("topic", chat.getTopicName());
        adapter.fragment.startActivity(intent);
    }
    
}
