/*
 * Shows a user's friend list in a pull-to-refresh list, with a clickable header that opens the
 * new-friend page. A pull-down sets pendingRefresh and asks FriendListRefresher for fresh data.
 * The INTENT_UPDATE_FRIEND_LIST broadcast then ends the pull animation if one is pending and
 * reloads the adapter; a failed fetch instead posts REFRESH_MESSAGE to handler. The adapter,
 * thumbnail loader and bitmap cache are built in onActivityCreated and released in onDestroyView,
 * and the cache is also emptied whenever the fragment is hidden.
 */
package com.didi.help.ui.browse;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;

import com.didi.help.R;
import com.didi.help.model.sync.FriendListCallback;
import com.didi.help.ui.widget.PullListListener;
import com.didi.help.ui.widget.PullListView;
import com.didi.help.image.BitmapMemoryCache;
import com.didi.help.image.ThumbnailLoader;

// 好友列表页面
public class FriendListFragment extends BaseSettingFragment {
	public static final String TAG = FriendListFragment.class.getSimpleName();

	// 基本参数
	String userId;

	// 新朋友
	private View.OnClickListener newFriendClickListener = new NewFriendClickListener(this);

	// 好友列表
	private FriendListAdapter adapter;
	PullListView friendList;
	/**
	 * True only from a pull-down until the next friend-list broadcast, so refreshComplete runs
	 * only for a refresh that was actually started by pulling.
	 */
	boolean pendingRefresh = false;
	private PullListListener pullListener = new PullRefreshListener(this);
	FriendListCallback friendListCallback = new FriendFetchCallback(this);

	// 图片加载缓存和缓存替换器
	ThumbnailLoader imageLoader;
	BitmapMemoryCache imageCache;

	// 构造函数
	public static FriendListFragment newInstance(String userId) {
		Bundle args = new Bundle();
		// onActivityCreated reads user_id back from these arguments, so the instance must come
		// from this factory.
		args.putString("user_id", userId);

		FriendListFragment friendListFragment = new FriendListFragment();
		friendListFragment.setArguments(args);

		return friendListFragment;
	}

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_setting_friend;
    }

    @Override
    protected void onBroadcast(Context context, Intent intent) {
        super.onBroadcast(context, intent);

        // 消息广播
        if ("INTENT_UPDATE_FRIEND_LIST".equals(intent.getAction())) {
            if (pendingRefresh) {
                pendingRefresh = false;
                friendList.refreshComplete();
            }
            // Reloads the adapter on every such broadcast, whether or not a pull started it.
            adapter.refresh();
        }
    }

    @Override
    protected String[] getActions() {
        return friendListActions;
    }

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 设置当前参数
		userId = getArguments().getString("user_id");

		// 初始化成员变量
		imageLoader = new ThumbnailLoader();
		imageCache = new BitmapMemoryCache(0.125F);
		adapter = new FriendListAdapter(this);

		// 构建列表头
		View newFriendHeader = LayoutInflater.from(getActivity()).inflate(R.layout.head_new_friend,
				null);
		newFriendHeader.setOnClickListener(newFriendClickListener);

		// 页面布局
		friendList = (PullListView) findView(R.id.setting_friend_list);
		friendList.setHeaderEnabled(true);
		friendList.setFooterEnabled(false);
		friendList.setKey(null);
		friendList.setOnPullListChangeListener(pullListener);
		friendList.getListView().setCacheColorHint(0);
		friendList.getListView().setDivider(null);
		friendList.getListView().setVerticalScrollBarEnabled(false);
		// The header is added before setAdapter, an order that ListView on older Android releases
		// requires for header views.
		friendList.getListView().addHeaderView(newFriendHeader);
		friendList.getListView().setAdapter(adapter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// 回收资源
		imageCache.evictAll();
		// Both the cache and the loader are rebuilt in onActivityCreated, so they are released
		// together with the view.
		imageLoader.shutdown();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		if (hidden) {
			// 切换到其它页面的时候清理缓存
			imageCache.evictAll();
		}
	}

	// 消息广播集合
	private final String[] friendListActions = new String[] {
		"INTENT_UPDATE_FRIEND_LIST"
	};

	// 刷新列表
	Handler handler = new FriendListHandler(this);
	/**
	 * Sent by FriendFetchCallback on error; FriendListHandler acts on it.
	 */
	static final int REFRESH_MESSAGE = 10000;
}
