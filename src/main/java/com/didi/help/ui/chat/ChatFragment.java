package com.didi.help.ui.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.help.R;
import com.didi.help.model.data.ChatRepository;
import com.didi.help.model.dto.ChatDTO;
import com.didi.help.ui.fragment.BaseFragment;

/**
 * The chat of one group (a friend and a topic). Messages are read from ChatRepository oldest
 * first; a sent message is written with status 1, which wakes ChatSender to publish it.
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = ChatFragment.class.getSimpleName();

    String userId;
    private long groupId;
    private ChatRepository chatManager;
    private ChatAdapter adapter;
    private ListView chatList;
    private EditText inputEdit;

    /**
     * PushReceiver sends this action after storing a received message.
     */
    private final String[] actions = {"INTENT_RECEIVE_MSG"};

    /**
     * The keys written here are read back in onActivityCreated and must match.
     */
    public static ChatFragment newInstance(String userId, long groupId, String topic) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putLong("group_id", groupId);
        args.putString("topic", topic);
        ChatFragment fragment = new ChatFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat;
    }

    @Override
    protected String[] getActions() {
        return actions;
    }

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        if ("INTENT_RECEIVE_MSG".equals(intent.getAction())) {
            loadNewChats();
        }
    }

    /**
     * Appends the group's messages newer than the last one shown; whatever is on screen has been
     * read.
     */
    private void loadNewChats() {
        adapter.addChats(chatManager.getChatsAfter(userId, groupId, adapter.getLastChatId()));
        chatManager.clearGroupUnread(groupId);
        chatList.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getString("user_id");
        groupId = getArguments().getLong("group_id");
        chatManager = ChatRepository.getInstance();

        findView(R.id.chat_back).setOnClickListener(this);
        findView(R.id.chat_send).setOnClickListener(this);
        ((TextView) findView(R.id.chat_title)).setText("#" + getArguments().getString("topic") + "#");
        inputEdit = (EditText) findView(R.id.chat_input);
        chatList = (ListView) findView(R.id.chat_list);
        adapter = new ChatAdapter(this);
        chatList.setAdapter(adapter);
        loadNewChats();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_back:
                getActivity().finish();
                break;
            case R.id.chat_send:
                // Text that is only whitespace is ignored after trimming.
                String text = inputEdit.getText().toString().trim();
                if (!text.isEmpty()) {
                    ChatDTO chat = new ChatDTO();
                    chat.setGroupId(groupId);
                    chat.setSenderId(userId);
                    chat.setContent(text);
                    chat.setDate(System.currentTimeMillis());
                    chat.setStatus(1);
                    chatManager.insertChat(chat);
                    inputEdit.setText("");
                    loadNewChats();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The message list and the browse screen's unread icon reload on this action.
        getActivity().sendBroadcast(new Intent("INTENT_RECEIVE_MSG"));
    }
}
