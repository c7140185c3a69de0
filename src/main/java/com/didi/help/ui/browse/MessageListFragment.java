/*
 * Shows the user's chat list under a header that counts received drawings and opens the drawing
 * viewer when tapped. The repositories, image cache and loader are set up when the activity is
 * created. They are read directly by MessageListAdapter and its row listener. Broadcasts and a
 * return to visibility re-read the chats and the header count. Hiding the fragment empties the
 * image cache, and destroying its view empties the cache and shuts the loader down.
 */
package com.didi.help.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.help.AppContext;
import com.didi.help.R;
import com.didi.help.image.BitmapMemoryCache;
import com.didi.help.image.ThumbnailLoader;
import com.didi.help.model.data.ChatRepository;
import com.didi.help.model.data.GraffitiManager;
import com.didi.help.util.EventTracker;

public class MessageListFragment extends BaseSettingFragment implements View.OnClickListener {
    public static final String TAG = MessageListFragment.class.getSimpleName();

    /**
     * The fields without private access are read directly by MessageListAdapter and
     * ChatItemClickListener.
     */
    ChatRepository chatManager;

    private GraffitiManager graffitiManager;

    private MessageListAdapter adapter;

    BitmapMemoryCache imageCache;

    ThumbnailLoader imageLoader;

    String userId;

    private View.OnClickListener headClickListener = new PaintShowClickListener(this);

    private TextView unreadView;

    public static MessageListFragment newInstance(String userId) {
        // A tracking event is recorded each time an instance is created, before its arguments are
        // set.
        EventTracker.onEvent(AppContext.getAppContext(), "event_colortalk_045");
        
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_message_list;
    }

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        // A new message reloads the chats and the header count. A drawing update changes only the
        // header count.
        if ("INTENT_RECEIVE_MSG".equals(intent.getAction())) {
            adapter.reload();
            refresh();
        } else if ("INTENT_UPDATE_GRAFFITI_MSG".equals(intent.getAction())) {
            refresh();
        }
    }

    private final String[] actions = { "INTENT_RECEIVE_MSG", "INTENT_UPDATE_GRAFFITI_MSG", };

    @Override
    protected String[] getActions() {
        return actions;
    }

    /**
     * Shows the number of received drawings on the header, hidden when there is none.
     */
    public void refresh() {
        // The header shows how many drawings GraffitiManager holds for this user. For example, 2
        // shows a visible "2", and 0 hides the badge.
        int count = graffitiManager.getGraffitis(userId).size();
        unreadView.setText(String.valueOf(count));
        unreadView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The user id and repositories are set before the adapter is built and before reload and
        // refresh read them.
        userId = getArguments().getString("user_id");
        chatManager = ChatRepository.getInstance();
        graffitiManager = GraffitiManager.getInstance();
        adapter = new MessageListAdapter(this);
        imageLoader = new ThumbnailLoader();
        // The fraction passed to the cache works out to 0.125.
        imageCache = new BitmapMemoryCache((float) 0.25 / 2);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.head_message_list, null);
        view.setOnClickListener(headClickListener);
        unreadView = (TextView) view.findViewById(R.id.graffiti_msg_unread);

        ListView listView = (ListView) findView(R.id.message_list_view);
        // The header is added before setAdapter, which older Android versions require for header
        // views.
        listView.addHeaderView(view);
        listView.setAdapter(adapter);

        // refresh needs unreadView, which is taken from the header just above.
        refresh();
        adapter.reload();
        if (savedInstanceState == null) {
            startEnterAnimation(R.anim.in_scale_alpha_center);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        default:
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache and loader are created in onActivityCreated, so they exist here only after
        // that has run.
        imageCache.evictAll();
        imageLoader.shutdown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment frees cached bitmaps. Showing it again re-reads both the header
        // count and the chat list.
        if (hidden) {
            imageCache.evictAll();
        } else {
            refresh();
            adapter.reload();
        }
    }

}
