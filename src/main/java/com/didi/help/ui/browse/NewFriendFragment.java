/*
 * Lists incoming friend requests with pull-to-refresh and a back button. It loads the requests
 * from the local store when created and again whenever an update broadcast arrives, and clears
 * notification 101 each time. Its fields are package-private because the adapter, accept task,
 * callback, handler and pull listener read them directly. Pull-refresh state sits in the
 * refreshing flag, which both the broadcast path and NewFriendHandler clear when they end the
 * refresh animation.
 */
package com.didi.help.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.didi.help.R;
import com.didi.help.image.BitmapMemoryCache;
import com.didi.help.image.ThumbnailLoader;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.sync.RequestListCallback;
import com.didi.help.ui.widget.PullListListener;
import com.didi.help.ui.widget.PullListView;
import com.didi.help.util.NotificationHelper;

public class NewFriendFragment extends BaseSettingFragment implements View.OnClickListener {
    public static final String TAG = NewFriendFragment.class.getSimpleName();

    UserRepository accountService;

    ThumbnailLoader imageLoader;

    BitmapMemoryCache imageCache;

    FriendRequestAdapter adapter;

    PullListView listView;

    String userId;

    /**
     * When true, the next update broadcast or fetch failure clears it and calls refreshComplete on
     * the list.
     */
    boolean refreshing = false;

    private PullListListener pullListener = new RequestListPullListener(this);

    public static NewFriendFragment newInstance(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        NewFriendFragment fragment = new NewFriendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Passed around as the fragment's handler for request-list fetch results. Failures reach this
     * fragment through the handler.
     */
    RequestListCallback requestCallback = new FriendRequestCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_new_friend;
    }

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        // The base class's broadcast handling runs first, then the request-list update is handled
        // here.
        super.onBroadcast(context, intent);
        if ("INTENT_UPDATE_REQUEST_LIST".equals(intent.getAction())) {
            if (refreshing) {
                // The flag is cleared before refreshComplete, so a later broadcast does not end a
                // refresh a second time.
                refreshing = false;
                listView.refreshComplete();
            }
            adapter.reload();
            // This clears the same notification id that onActivityCreated clears.
            NotificationHelper.cancelNotification(getActivity(), 101);
        }
    }

    private final String[] actions = { "INTENT_UPDATE_REQUEST_LIST", };

    @Override
    protected String[] getActions() {
        return actions;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        userId = getArguments().getString("user_id");
        accountService = UserRepository.getInstance();
        imageLoader = new ThumbnailLoader();
        // The fraction passed to the cache works out to 0.125.
        imageCache = new BitmapMemoryCache((float) 0.25 / 2);
        adapter = new FriendRequestAdapter(this);
        findView(R.id.new_friend_back).setOnClickListener(this);
        listView = (PullListView)findView(R.id.setting_request_list);
        // Only pull-down refresh is enabled here, with no footer paging.
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(false);
        listView.setKey(null);
        listView.setOnPullListChangeListener(pullListener);
        listView.getListView().setCacheColorHint(0);
        listView.getListView().setDivider(null);
        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setAdapter(adapter);
        // The list is filled from local data at once. Later updates arrive through the update
        // broadcast.
        adapter.reload();
        NotificationHelper.cancelNotification(getActivity(), 101);
        if (savedInstanceState == null) {
            startEnterAnimation(R.anim.in_scale_alpha_center);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.new_friend_back:
            // With no back stack entries, this fragment is the root of its activity, so the
            // activity is finished instead.
            if(getFragmentManager().getBackStackEntryCount() == 0) {
                getActivity().finish();
            } else {
                getFragmentManager().popBackStack();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageCache.evictAll();
        imageLoader.shutdown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding frees cached bitmaps only. The list is not reloaded when the fragment is shown
        // again.
        if (hidden) {
            imageCache.evictAll();
        }
    }

    /**
     * Sent by FriendRequestCallback on error; NewFriendHandler acts on it.
     */
    static final int fetchFailedWhat = 10000;

    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new NewFriendHandler(this);

    /**
     * The same tag is used to start the accept task and to cancel it, so there is only one accept
     * task slot per fragment.
     */
    final String taskTag = AgreeFriendTask.class.getSimpleName();

}
