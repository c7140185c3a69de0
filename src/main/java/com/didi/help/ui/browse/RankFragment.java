/*
 * Shows rank lists as a pull-to-refresh list. onActivityCreated reads the user id, builds a
 * thumbnail loader, a memory cache and the adapter, wires up the list, and fills it from the
 * repository's cached ranks. A pull down goes through RankRefreshListener to DataManager, and the
 * result reaches RankCallback and then the adapter. These helpers share the fragment's package
 * fields.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;

import com.didi.help.R;
import com.didi.help.image.BitmapMemoryCache;
import com.didi.help.image.ThumbnailLoader;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.task.TaskListener;
import com.didi.help.ui.widget.PullListListener;
import com.didi.help.ui.widget.PullListView;

public class RankFragment extends BaseSettingFragment {
    public static final String TAG = RankFragment.class.getSimpleName();

    /**
     * Task id that RankCallback checks. PersonFragment uses the same number with a separate
     * callback.
     */
    static final int requestCode = 10000;
    private boolean loaded = false;
    
    String userId;
    /**
     * True only while a user pull waits for RankCallback.
     */
    boolean loading = false;
    PullListView listView;
    RankAdapter adapter;
    BitmapMemoryCache memoryCache;
    ThumbnailLoader diskCache;
    TaskListener callback = new RankCallback(RankFragment.this);
    private UserRepository userManager;
    private PullListListener refreshListener = new RankRefreshListener(RankFragment.this);

    public static RankFragment newInstance(String userId) {
        Bundle extras = new Bundle();
        extras.putString("user_id", userId);
        RankFragment fragment = new RankFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_setting_rank;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        userId = getArguments().getString("user_id");
        userManager = UserRepository.getInstance();

        diskCache = new ThumbnailLoader();
        memoryCache = new BitmapMemoryCache(0.125f);
        adapter = new RankAdapter(RankFragment.this);
        listView = (PullListView) findView(R.id.rank_list);
        listView.setHeaderEnabled(true);
        listView.setFooterEnabled(false);
        listView.setKey(null);
        listView.setOnPullListChangeListener(refreshListener);
        listView.getListView().setCacheColorHint(0x00000000);
        // No divider at first; RankDividerRunnable sets the real one after setup.
        listView.getListView().setDivider(null);
        listView.getListView().setVerticalScrollBarEnabled(false);
        listView.getListView().setAdapter(adapter);
        listView.post(new RankDividerRunnable(RankFragment.this));

        // The caches and adapter exist before this fill, since getView binds thumbnails from them.
        adapter.setRanks(userManager.getRankListCache(userId));
        // loaded is per instance, so rebuilding the view from the back stack skips
        // refreshCompleteDelayed.
        if (!loaded) { // first time
            loaded = true;
            listView.refreshCompleteDelayed(500);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Frees the bitmaps and stops the loader; the next onActivityCreated builds new ones.
        memoryCache.evictAll();
        diskCache.shutdown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Frees bitmaps while hidden, and later binds load them again.
        if (hidden) {
            memoryCache.evictAll();
        }
    }
}
