/*
 * Shows one user's history as a two-column pull-to-refresh grid. onActivityCreated reads the user
 * id, builds the adapter, a memory cache and a thumbnail loader, wires up the grid, and fills it
 * from the repository's cached history. A pull down goes through PersonRefreshListener to
 * DataManager, whose result reaches PersonHistoryCallback and then the adapter. These helpers read
 * and write the adapter, the caches, the loading flag and the grid through package fields.
 */
package com.didi.help.ui.browse;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import com.didi.help.R;
import com.didi.help.image.BitmapMemoryCache;
import com.didi.help.image.ThumbnailLoader;
import com.didi.help.model.data.UserRepository;
import com.didi.help.model.dto.UserDTO;
import com.didi.help.model.task.TaskListener;
import com.didi.help.ui.widget.PullGridListener;
import com.didi.help.ui.widget.PullGridView;

public class PersonFragment extends BaseSettingFragment implements View.OnClickListener {
    public static final String TAG = PersonFragment.class.getSimpleName();

    /**
     * Task id for history loads, checked by PersonHistoryCallback. RankFragment uses the same
     * value with its own callback.
     */
    static final int requestCode = 10000;
    private UserDTO user;
    private boolean loaded = false;
    String userId;
    /**
     * True only while a user-started pull is waiting for its result.
     */
    boolean loading = false;
    HistoryAdapter adapter;
    PullGridView gridView;
    BitmapMemoryCache memoryCache;
    ThumbnailLoader diskCache;
    TaskListener callback = new PersonHistoryCallback(PersonFragment.this);
    private UserRepository userManager;
    private PullGridListener refreshListener = new PersonRefreshListener(PersonFragment.this);

    public static PersonFragment newInstance(String userId) {
        Bundle extras = new Bundle();
        extras.putString("user_id", userId);
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(extras);
        return fragment;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_setting_person;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Present when the fragment was created through newInstance.
        userId = getArguments().getString("user_id");
        userManager = UserRepository.getInstance();
        user = userManager.loadUserFromDb(userId);

        adapter = new HistoryAdapter(PersonFragment.this);
        // The caches must exist before the adapter is attached and filled, because getView reads
        // them through loadImage.
        memoryCache = new BitmapMemoryCache(0.125f);
        diskCache = new ThumbnailLoader();

        findView(R.id.data_back).setOnClickListener(PersonFragment.this);

        gridView = (PullGridView) findView(R.id.history_grid);
        gridView.setHeaderEnabled(true);
        gridView.setFooterEnabled(false);
        gridView.setKey(null);
        gridView.setOnPullListChangeListener(refreshListener);
        gridView.getGridView().setGravity(Gravity.CENTER_HORIZONTAL);
        gridView.getGridView().setNumColumns(2);
        gridView.getGridView().setCacheColorHint(0x00000000);
        gridView.getGridView().setVerticalScrollBarEnabled(false);
        gridView.getGridView().setAdapter(adapter);
        // Posted, so the spacing is applied from the view's message queue after this setup
        // returns.
        gridView.post(new GridSpacingRunnable(PersonFragment.this));
        
        adapter.setHistory(userManager.getHistoryCache(userId));
        // loaded lives on the instance, so a view rebuilt from the back stack skips this, and only
        // the first creation calls delayFinish.
        if (!loaded) { // first time
            loaded = true;
            gridView.delayFinish(500);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.data_back:
                getFragmentManager().popBackStack();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the cached bitmaps and stops the loader. onActivityCreated makes new ones when the
        // view comes back.
        memoryCache.evictAll();
        diskCache.shutdown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            // Frees bitmaps while a CommentFragment covers this one, and later binds fetch them
            // again through loadImage.
            memoryCache.evictAll();
        }
    }
}
