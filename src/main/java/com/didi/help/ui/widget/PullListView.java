/*
 * Wraps a list between a pull-to-refresh header and a pull-to-load footer inside a ScrollView
 * whose own touch handlers take no input. On the first measure, header, list and footer are each
 * sized to the full viewport, so the resting scroll offset equals the header height: smaller
 * offsets expose the header and larger ones expose the footer. Drag deltas arrive through
 * onPullScrolled and onLoadScrolled, which clamp the offset to their own side and update the arrow
 * and message text against pullDistance and loadDistance. onHeaderRelease and onFooterRelease then
 * either enter the refreshing or loading state, notifying the listener, or queue a smooth scroll
 * back. Callers end those states with refreshComplete or loadComplete, and the last refresh time
 * is kept in shared preferences under the key given to setKey.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.help.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PullListView extends ScrollView {

    private TextView headerPullMsg;
    private TextView headerRefreshMsg;

    private TextView footerRefreshMsg;

    /**
     * Its tag holds the drawable id last set on it, so the image is swapped and the flip played
     * only when the pull state changes; a null tag means no state has been shown yet.
     */
    private ImageView headerPullArrow;

    ExecutorService executor;
    InnerListView listView;

    /**
     * Threshold for a refresh: the offset must reach header height minus this value or less.
     */
    int pullDistance;

    /**
     * Threshold for a load: the offset must reach header height plus this value; while loading,
     * the view is held at that offset.
     */
    int loadDistance;
    /**
     * Part of the header left showing during a refresh: the view settles at header height minus
     * this value.
     */
    int refreshDistance;

    View headerPullLayout;
    private TextView headerPullDate;
    View headerRefreshLayout;
    View footerRefreshLayout;
    View footerRefreshProgress;
    View headerView;

    View footerView;

    /**
     * Set on the first measure outside edit mode, so child sizes are fixed once; later size
     * changes do not resize header, list or footer.
     */
    private boolean measured = false;

    private String key;

    private PullListListener changeListener;

    private SharedPreferences preferences;
    private TimeFormatter timeFormatter;

    static final int SCROLL_MESSAGE = 10000;
    static final int FLING_MESSAGE = 10001;

    Handler handler = new PullListHandler(this);

    public PullListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            initViews();
        }
    }

    void onPullScrolled(int x, int y) {
        // Scrolls by y but never past the resting offset: with header height 1000, offset 950 and
        // y 80, 950 + 80 exceeds 1000, so it scrolls by only 50.
        scrollBy(x, computeVerticalScrollOffset() + y > headerView.getHeight() ?
                headerView.getHeight() - computeVerticalScrollOffset() : y);

        // Updates happen only while the header is enabled and not refreshing, because the pull
        // layout is disabled for the length of a refresh.
        if (headerView.isEnabled() && headerPullLayout.isEnabled()) {
            // Pulled far enough that a release would refresh; with header height 1000 and
            // pullDistance 150, any offset of 850 or less.
            if (computeVerticalScrollOffset() <= headerView.getHeight() - pullDistance) {
                if (headerPullArrow.getTag() == null
                        || (Integer) headerPullArrow.getTag() != R.drawable.pull_scroll_arrow_up) {
                    headerPullArrow.setImageResource(R.drawable.pull_scroll_arrow_up);
                    headerPullMsg.setText(R.string.pull_view_drop_can_refresh);

                    // No flip animation on the first update, when there is no earlier arrow state
                    // to rotate from.
                    if (headerPullArrow.getTag() != null) {
                        RotateAnimation animation = new RotateAnimation(-180, 0,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        headerPullArrow.startAnimation(animation);
                    }

                    headerPullArrow.setTag(R.drawable.pull_scroll_arrow_up);
                }
            } else if (computeVerticalScrollOffset() < headerView.getHeight()) {
                if (headerPullArrow.getTag() == null
                        || (Integer) headerPullArrow.getTag() != R.drawable.pull_scroll_arrow_down) {
                    headerPullArrow.setImageResource(R.drawable.pull_scroll_arrow_down);
                    headerPullMsg.setText(R.string.pull_view_pull_to_refresh);

                    if (headerPullArrow.getTag() != null) {
                        RotateAnimation animation = new RotateAnimation(180, 0,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        headerPullArrow.startAnimation(animation);
                    }

                    headerPullArrow.setTag(R.drawable.pull_scroll_arrow_down);
                }
            }

            // The date row's enabled flag marks that its text is already filled in for this pull;
            // onHeaderRelease and setKey clear it, so the next pull reads the saved time again.
            if (key != null && !headerPullDate.isEnabled()) {
                headerPullDate.setEnabled(true);
                headerPullDate.setText(getResources().getString(R.string.pull_view_last_update, getUpdateTime()));
            }
        }
    }

    /**
     * The executor has a single thread, so queued scrolls run one after another in submission
     * order.
     */
    private void postScroll(int scrollY, long duration) {
        executor.execute(new PullListSmoothScrollRunnable(this, duration, scrollY));
    }

    // Static entry point for scrolling the header from outside this class.
    static void dispatchPullScrolled(PullListView view, int x, int y) {
        view.onPullScrolled(x, y);
    }

    /**
     * Footer counterpart of onPullScrolled: the delta is clamped so the offset never drops below
     * the header height, which keeps a footer drag from exposing the header.
     */
    final void onLoadScrolled(int x, int y) {
        scrollBy(x, computeVerticalScrollOffset() + y < headerView.getHeight() ?
                headerView.getHeight() - computeVerticalScrollOffset() : y);

        // The progress view's enabled flag marks a running load, so the text stays as it is while
        // loading.
        if (footerView.isEnabled() && !footerRefreshProgress.isEnabled()) {
            if (computeVerticalScrollOffset() >= headerView.getHeight() + loadDistance) {
                if (footerRefreshMsg.getTag() == null
                        || (Integer) footerRefreshMsg.getTag() != R.string.pull_view_drop_can_load) {
                    footerRefreshMsg.setText(R.string.pull_view_drop_can_load);
                }
            } else if (computeVerticalScrollOffset() > headerView.getHeight()) {
                if (footerRefreshMsg.getTag() == null
                        || (Integer) footerRefreshMsg.getTag() != R.string.pull_view_pull_to_load) {
                    footerRefreshMsg.setText(R.string.pull_view_pull_to_load);
                }
            }
        }
    }

    private void saveUpdateTime(long datetime) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong(key, datetime);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    private void initViews() {
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);

        // Inflated with no parent, so its layout params come from the container's addView below;
        // onMeasure later reads and resizes them.
        headerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_scroll_view_header, null);
        headerView.setVisibility(INVISIBLE);

        headerPullLayout = headerView.findViewById(R.id.header_pull_layout);
        headerPullArrow = (ImageView) headerView.findViewById(R.id.header_pull_arrow);
        headerPullMsg = (TextView) headerView.findViewById(R.id.header_pull_msg);
        headerPullDate = (TextView) headerView.findViewById(R.id.header_pull_date);

        headerRefreshLayout = headerView.findViewById(R.id.header_refresh_layout);
        headerRefreshMsg = (TextView) headerView.findViewById(R.id.header_refresh_msg);

        footerView = LayoutInflater.from(getContext()).inflate(R.layout.pull_scroll_view_footer, null);
        footerView.setVisibility(INVISIBLE);

        footerRefreshLayout = footerView.findViewById(R.id.footer_refresh_layout);
        footerRefreshProgress = footerView.findViewById(R.id.footer_refresh_progress);
        footerRefreshMsg = (TextView) footerView.findViewById(R.id.footer_refresh_msg);

        listView = (InnerListView) getListView();

        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // Header above list above footer is what makes offsets below the header height a pull and
        // offsets above it a load.
        container.addView(headerView);
        container.addView(listView);
        container.addView(footerView);

        addView(container);

        // Queued on the UI thread's message queue, so it runs only after construction has
        // finished.
        post(new PullListResetRunnable(this));

        // The one thread ends after a second without work, so an idle view keeps no thread.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        // Update times are kept in a private preferences file named after this class, with one
        // entry per key.
        preferences = getContext().getSharedPreferences(PullListView.class.getSimpleName(), Context.MODE_PRIVATE);
        timeFormatter = new TimeFormatter(getContext());
    }

    final boolean isHeaderVisible() {
        return headerView.getHeight() - computeVerticalScrollOffset() > 0;
    }

    final boolean isFooterVisible() {
        return computeVerticalScrollOffset() - headerView.getHeight() > 0;
    }

    /**
     * With both touch handlers returning false, this ScrollView does no scrolling of its own in
     * response to touch; the offset is moved by this class's scrollBy calls and the scrolls queued
     * through postScroll.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Gives header, list and footer each the full content area. Example: a 1080×1920 spec with
        // no padding makes all three 1080×1920, so the content is 5760 tall and at offset 1920 the
        // list alone fills the screen.
        if (!measured && !isInEditMode()) {
            measured = true;

            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec) -
                    getPaddingLeft() - getPaddingRight();
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec) -
                    getPaddingTop() - getPaddingBottom();

            ViewGroup.LayoutParams headerParams = headerView.getLayoutParams();

            headerParams.width = measuredWidth;
            headerParams.height = measuredHeight;

            headerView.setLayoutParams(headerParams);

            ViewGroup.LayoutParams listParams = listView.getLayoutParams();

            listParams.width = measuredWidth;
            listParams.height = measuredHeight;

            listView.setLayoutParams(listParams);

            ViewGroup.LayoutParams footerParams = footerView.getLayoutParams();

            footerParams.width = measuredWidth;
            footerParams.height = measuredHeight;

            footerView.setLayoutParams(footerParams);
        }

        // Runs on every pass so the ScrollView measures its container with the sizes just set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Example with header height 1000, pullDistance 150 and refreshDistance 120: a release at
     * offset 820 (850 or less) starts a refresh and settles at 880, while a release at 900 only
     * scrolls back to 1000.
     */
    final void onHeaderRelease() {
        if (headerView.isEnabled()) {
            if (headerPullLayout.isEnabled()) {
                // Clearing the date marker makes the next pull reload the last-update text.
                headerPullDate.setEnabled(false);

                if (computeVerticalScrollOffset() <= headerView.getHeight() - pullDistance) {
                    headerPullLayout.setVisibility(GONE);
                    headerPullLayout.setEnabled(false);

                    headerRefreshLayout.setVisibility(VISIBLE);
                    headerRefreshLayout.setEnabled(true);
                    headerRefreshMsg.setText(R.string.pull_view_refresh_now);

                    if (changeListener != null) {
                        changeListener.onPullDown();
                    }

                    postScroll(headerView.getHeight() - refreshDistance, 250L);
                } else if (computeVerticalScrollOffset() < headerView.getHeight()) {
                    postScroll(headerView.getHeight(), 250L);
                }
            } else if (headerRefreshLayout.isEnabled()) {
                if (computeVerticalScrollOffset() <= headerView.getHeight() - refreshDistance) {
                    postScroll(headerView.getHeight() - refreshDistance, 250L);
                } else if (computeVerticalScrollOffset() < headerView.getHeight()) {
                    postScroll(headerView.getHeight(), 250L);
                }
            }
        } else {
            // With the header disabled, a release returns to the list.
            postScroll(headerView.getHeight(), 250L);
        }
    }

    /**
     * Past the load threshold the view holds at header height plus loadDistance, and the listener
     * is called only when no load is running, so dragging again during a load does not fire
     * onPullUp a second time.
     */
    final void onFooterRelease() {
        if (footerView.isEnabled()) {
            if (computeVerticalScrollOffset() >= headerView.getHeight() + loadDistance) {
                if (!footerRefreshProgress.isEnabled()) {
                    footerRefreshProgress.setVisibility(VISIBLE);
                    footerRefreshProgress.setEnabled(true);
                    footerRefreshMsg.setText(R.string.pull_view_load_now);

                    if (changeListener != null) {
                        changeListener.onPullUp();
                    }
                }

                postScroll(headerView.getHeight() + loadDistance, 250L);
            } else if (computeVerticalScrollOffset() > headerView.getHeight()) {
                postScroll(headerView.getHeight(), 250L);
            }
        } else {
            postScroll(headerView.getHeight(), 250L);
        }
    }

    private String getUpdateTime() {
        // When nothing is stored under the key yet, the current time is shown.
        return timeFormatter.formatTime(preferences.getLong(key, System.currentTimeMillis()));
    }

    /**
     * Puts the header back into its idle pull state and resets the arrow tag to down, so the next
     * pull flips from there. It then scrolls back to the list and records the time only when the
     * header is enabled and a key is set.
     */
    public void refreshComplete() {
        headerPullLayout.setVisibility(VISIBLE);
        headerPullLayout.setEnabled(true);
        headerPullArrow.setImageResource(R.drawable.pull_scroll_arrow_down);
        headerPullArrow.setTag(R.drawable.pull_scroll_arrow_down);
        headerPullMsg.setText(R.string.pull_view_pull_to_refresh);
        headerRefreshLayout.setVisibility(GONE);
        headerRefreshLayout.setEnabled(false);

        postScroll(headerView.getHeight(), 250L);

        if (headerView.isEnabled() && key != null) {
            saveUpdateTime(System.currentTimeMillis());
        }
    }

    public void refreshCompleteDelayed(long delay) {
        // Posts PullListScrollToTopRunnable to the UI thread to run after delay milliseconds.
        postDelayed(new PullListScrollToTopRunnable(this), delay);
    }

    public void setHeaderEnabled(boolean enabled) {
        headerView.setEnabled(enabled);
    }

    /**
     * Disabling the progress view ends the running-load state that onLoadScrolled and
     * onFooterRelease check.
     */
    public void loadComplete() {
        footerRefreshProgress.setVisibility(GONE);
        footerRefreshProgress.setEnabled(false);
        footerRefreshMsg.setText(R.string.pull_view_pull_to_load);

        postScroll(headerView.getHeight(), 250L);
    }

    public void setFooterEnabled(boolean enabled) {
        footerView.setEnabled(enabled);
    }

    public ListView getListView() {
        if (listView == null) {
            listView = new InnerListView(this, getContext());
        }

        return listView;
    }

    /**
     * A non-null key shows the date row and names the preferences entry; null hides the row but
     * leaves any earlier key in place. In both cases the date marker is cleared so the text
     * reloads on the next pull.
     */
    public void setKey(String key) {
        if (key != null) {
            this.key = key;
            headerPullDate.setVisibility(VISIBLE);
        } else {
            headerPullDate.setVisibility(GONE);
        }
        headerPullDate.setEnabled(false);
    }

    public void setOnPullListChangeListener(PullListListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }
}
