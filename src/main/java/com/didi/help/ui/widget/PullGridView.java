/*
 * Provides pull-to-refresh and pull-to-load around a grid. A ScrollView holds a vertical container
 * with a header, an inner grid and a footer, each sized to the full padded view, so at a scroll
 * offset equal to the header height only the grid shows. Offsets below that expose the header and
 * offsets above it expose the footer. Both touch callbacks return false, so movement comes only
 * from updateHeader and updateFooter (scrollBy while dragging) and from releaseHeader and
 * releaseFooter. The release methods queue smooth-scroll runnables on a single-thread executor and
 * call the listener once a threshold is passed. Enabled flags on child views record the pull,
 * refresh and load states.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.help.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PullGridView extends ScrollView {

    static final int SCROLL_MESSAGE = 10000;
    static final int FLING_MESSAGE = 10001;

    private PullGridListener listener;
    InnerGridView gridView;

    View header;
    /**
     * Enabled while the header is in the pull state; it is disabled while a refresh runs, and
     * finishRefresh enables it again.
     */
    View headerPullLayout;
    private ImageView headerArrow;
    private TextView headerPullMsg;
    private TextView headerPullDate;
    /**
     * Enabled only while a refresh is running.
     */
    View headerRefreshLayout;
    private TextView headerRefreshMsg;

    View footer;
    View footerRefreshLayout;
    /**
     * Enabled while a load is running. While it is enabled, updateFooter leaves the message alone
     * and releaseFooter does not call onPullUp again.
     */
    View footerRefreshProgress;
    private TextView footerRefreshMsg;

    /**
     * The header, grid and footer are sized only on the first measure, so later changes in size do
     * not resize them.
     */
    private boolean measured = false;
    /**
     * How far below the resting offset (the header height) the view must be when released for a
     * refresh to start.
     */
    int pullThreshold;
    /**
     * Distance of header kept visible while a refresh runs.
     */
    int refreshOffset;
    /**
     * Distance past the resting offset that starts a load and where the footer stays while it
     * runs.
     */
    int loadOffset;

    private SharedPreferences prefs;
    private TimeFormatter timeFormatter;
    ExecutorService executor;
    /**
     * SharedPreferences key for the last update time; while it is null no date text is filled in.
     */
    private String key;

    Handler handler;

    public PullGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new PullGridHandler(this);
        // The layout editor gets an empty view, with no inflation, executor or preferences.
        if(!isInEditMode()) {
            initViews();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Together with onTouchEvent returning false, the ScrollView never scrolls by itself and
        // touches go to the grid.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(!measured && !isInEditMode()) {
            measured = true;
            // For a 480x800 spec with no padding, the header, grid and footer each become 480x800,
            // so the container is 2400 tall.
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int height = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            ViewGroup.LayoutParams headerParams = header.getLayoutParams();
            headerParams.width = width;
            headerParams.height = height;
            header.setLayoutParams(headerParams);
            ViewGroup.LayoutParams gridParams = gridView.getLayoutParams();
            gridParams.width = width;
            gridParams.height = height;
            gridView.setLayoutParams(gridParams);
            ViewGroup.LayoutParams footerParams = footer.getLayoutParams();
            footerParams.width = width;
            footerParams.height = height;
            footer.setLayoutParams(footerParams);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initViews() {
        setVerticalScrollBarEnabled(false);
        setVerticalFadingEdgeEnabled(false);
        // Inflated with no parent; addView below gives it default LayoutParams, which onMeasure
        // then changes.
        header = LayoutInflater.from(getContext()).inflate(R.layout.pull_scroll_view_header, null);
        header.setVisibility(INVISIBLE);
        headerPullLayout = header.findViewById(R.id.header_pull_layout);
        headerArrow = (ImageView)header.findViewById(R.id.header_pull_arrow);
        headerPullMsg = (TextView)header.findViewById(R.id.header_pull_msg);
        headerPullDate = (TextView)header.findViewById(R.id.header_pull_date);
        headerRefreshLayout = header.findViewById(R.id.header_refresh_layout);
        headerRefreshMsg = (TextView)header.findViewById(R.id.header_refresh_msg);
        footer = LayoutInflater.from(getContext()).inflate(R.layout.pull_scroll_view_footer, null);
        footer.setVisibility(INVISIBLE);
        footerRefreshLayout = footer.findViewById(R.id.footer_refresh_layout);
        footerRefreshProgress = footer.findViewById(R.id.footer_refresh_progress);
        footerRefreshMsg = (TextView)footer.findViewById(R.id.footer_refresh_msg);
        gridView = (InnerGridView) getGridView();
        LinearLayout container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        container.addView(header);
        container.addView(gridView);
        container.addView(footer);
        addView(container);
        post(new PullGridResetRunnable(this));
        // A single thread runs the scroll runnables one after another in call order.
        // The one thread ends after a second without work, so an idle view keeps no thread.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        // One preferences file is shared by every instance, and separate keys keep separate times.
        prefs = getContext().getSharedPreferences(PullGridView.class.getSimpleName(), Context.MODE_PRIVATE);
        timeFormatter = new TimeFormatter(getContext());
    }

    final boolean isHeaderPulled() {
        // True while part of the header shows: with a header 800 tall and an offset of 700, 100 px
        // of it is visible.
        return header.getHeight() - computeVerticalScrollOffset() > 0;
    }

    final boolean isFooterPulled() {
        return computeVerticalScrollOffset() - header.getHeight() > 0;
    }

    // Lets the helper classes of this package drive the header update.
    static void scrollHeader(PullGridView view, int deltaX, int deltaY) {
        view.updateHeader(deltaX, deltaY);
    }

    void updateHeader(int deltaX, int deltaY) {

        // Stops a header drag at the resting offset: with a header of 800, an offset of 790 and
        // deltaY 30, deltaY becomes 10.
        if(computeVerticalScrollOffset() + deltaY > header.getHeight()) {
            deltaY = header.getHeight() - computeVerticalScrollOffset();
        }

        scrollBy(deltaX, deltaY);

        if(header.isEnabled() && headerPullLayout.isEnabled()) {

            // With a header of 800 and a threshold of 100, offsets up to 700 show the up arrow and
            // the release message, and 701 to 799 show the down arrow and the pull message.
            if(computeVerticalScrollOffset() <= header.getHeight() - pullThreshold) {
                // The tag holds the arrow drawable now shown, so the image and text change only
                // when a threshold is crossed. A null tag marks the first setting, which is done
                // without animation.
                if(headerArrow.getTag() == null || (Integer)headerArrow.getTag() != R.drawable.pull_scroll_arrow_up) {
                    headerArrow.setImageResource(R.drawable.pull_scroll_arrow_up);
                    headerPullMsg.setText(R.string.pull_view_drop_can_refresh);
                    if(headerArrow.getTag() != null) {
                        RotateAnimation animation = new RotateAnimation(-180f, 0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        headerArrow.startAnimation(animation);
                    }
                    headerArrow.setTag(R.drawable.pull_scroll_arrow_up);
                }
            } else if(computeVerticalScrollOffset() < header.getHeight()) {
                if(headerArrow.getTag() == null || (Integer)headerArrow.getTag() != R.drawable.pull_scroll_arrow_down) {
                    headerArrow.setImageResource(R.drawable.pull_scroll_arrow_down);
                    headerPullMsg.setText(R.string.pull_view_pull_to_refresh);
                    if(headerArrow.getTag() != null) {
                        RotateAnimation animation = new RotateAnimation(180f, 0f,
                                Animation.RELATIVE_TO_SELF, 0.5f,
                                Animation.RELATIVE_TO_SELF, 0.5f);
                        animation.setDuration(200);
                        headerArrow.startAnimation(animation);
                    }
                    headerArrow.setTag(R.drawable.pull_scroll_arrow_down);
                }
            }

            // The date's enabled flag means the text is already filled in for this drag;
            // releaseHeader and setKey clear it, so the text is read from storage once per drag.
            if(key != null && !headerPullDate.isEnabled()) {
                headerPullDate.setEnabled(true);
                headerPullDate.setText(getResources().getString(R.string.pull_view_last_update, getUpdateTime()));
            }
        }
    }

    final void updateFooter(int deltaX, int deltaY) {

        // Stops a footer drag at the resting offset, so it never scrolls back into the header.
        if(computeVerticalScrollOffset() + deltaY < header.getHeight()) {
            deltaY = header.getHeight() - computeVerticalScrollOffset();
        }

        scrollBy(deltaX, deltaY);

        // Messages change only while the footer is enabled and no load is running.
        if(footer.isEnabled() && ! footerRefreshProgress.isEnabled()) {
            if(computeVerticalScrollOffset() >= header.getHeight() + loadOffset) {

                if(footerRefreshMsg.getTag() == null || (Integer)footerRefreshMsg.getTag() != R.string.pull_view_drop_can_load) {
                    footerRefreshMsg.setText(R.string.pull_view_drop_can_load);
                }
            } else if(computeVerticalScrollOffset() > header.getHeight()) {
                if(footerRefreshMsg.getTag() == null || (Integer)footerRefreshMsg.getTag() != R.string.pull_view_pull_to_load) {
                    footerRefreshMsg.setText(R.string.pull_view_pull_to_load);
                }
            }
        }
    }

    final void releaseHeader() {

        // Example with a header of 800, a threshold of 100 and a refreshOffset of 120. A release
        // at 650 starts a refresh and scrolls to 680, and a release at 750 goes back to 800.
        // During a refresh, a release at 680 or less returns to 680 and one between 681 and 799
        // goes back to 800. When the header is disabled the view always returns to 800.
        if(header.isEnabled()) {
            if(headerPullLayout.isEnabled()) {
                // Clears the date flag so the next drag reads the stored time again.
                headerPullDate.setEnabled(false);
                if(computeVerticalScrollOffset() <= header.getHeight() - pullThreshold) {
                    headerPullLayout.setVisibility(GONE);
                    headerPullLayout.setEnabled(false);
                    headerRefreshLayout.setVisibility(VISIBLE);
                    headerRefreshLayout.setEnabled(true);
                    headerRefreshMsg.setText(R.string.pull_view_refresh_now);
                    if(listener != null) {
                        listener.onPullDown();
                    }
                    postScroll(header.getHeight() - refreshOffset, 250);
                } else if(computeVerticalScrollOffset() < header.getHeight()) {
                    postScroll(header.getHeight(), 250);
                }
            } else if(headerRefreshLayout.isEnabled()) {
                if(computeVerticalScrollOffset() <= header.getHeight() - refreshOffset) {
                    postScroll(header.getHeight() - refreshOffset, 250);
                } else if(computeVerticalScrollOffset() < header.getHeight()) {
                    postScroll(header.getHeight(), 250);
                }
            }
        } else {
            postScroll(header.getHeight(), 250);
        }
    }

    final void releaseFooter() {

        if(footer.isEnabled()) {
            if(computeVerticalScrollOffset() >= header.getHeight() + loadOffset) {
                // The progress flag keeps onPullUp to one call per load even if the user releases
                // past the threshold again.
                if (! footerRefreshProgress.isEnabled()) {
                    footerRefreshProgress.setVisibility(View.VISIBLE);
                    footerRefreshProgress.setEnabled(true);
                    footerRefreshMsg.setText(R.string.pull_view_load_now);
                    if (listener != null) {
                        listener.onPullUp();
                    }
                }
                postScroll(header.getHeight() + loadOffset, 250);
            } else if (computeVerticalScrollOffset() > header.getHeight()) {
                postScroll(header.getHeight(), 250);
            }
        } else {
            postScroll(header.getHeight(), 250);
        }
    }

    private void postScroll(int scrollY, long duration) {
        // The single executor thread runs these in the order they are posted, so one smooth scroll
        // finishes before the next begins.
        executor.execute(new PullGridSmoothScrollRunnable(this, duration, scrollY));
    }

    private void saveUpdateTime(long time) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(key, time);
        // commit writes to storage right away on the calling thread.
        editor.commit();
    }

    private String getUpdateTime() {
        // With no saved time, the current time is shown.
        return timeFormatter.formatTime(prefs.getLong(key, System.currentTimeMillis()));
    }

    public void finishRefresh() {
        headerPullLayout.setVisibility(VISIBLE);
        headerPullLayout.setEnabled(true);
        headerArrow.setImageResource(R.drawable.pull_scroll_arrow_down);
        // The tag is set along with the image, so the next threshold crossing is animated.
        headerArrow.setTag(R.drawable.pull_scroll_arrow_down);
        headerPullMsg.setText(R.string.pull_view_pull_to_refresh);
        headerRefreshLayout.setVisibility(View.GONE);
        headerRefreshLayout.setEnabled(false);
        postScroll(header.getHeight(), 250);
        // A time is saved only when the header is enabled and a key is set.
        if(header.isEnabled() && key != null) {
            saveUpdateTime(System.currentTimeMillis());
        }
    }

    public void delayFinish(long delay) {
        // Runs on the UI thread after delay milliseconds.
        postDelayed(new PullGridScrollToTopRunnable(this), delay);
    }

    public void setHeaderEnabled(boolean enabled) {
        header.setEnabled(enabled);
    }

    public void setFooterEnabled(boolean enabled) {
        footer.setEnabled(enabled);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    public GridView getGridView() {
        // Created on first use; initViews calls this, so the same instance is always returned
        // afterwards.
        if(gridView == null) {
            gridView = new InnerGridView(this, getContext());
        }
        return gridView;
    }

    public void setKey(String key) {
        // A null key hides the date line but does not replace a key set before.
        if(key != null) {
            this.key = key;
            headerPullDate.setVisibility(VISIBLE);
        } else {
            headerPullDate.setVisibility(GONE);
        }
        // Disabled so that the next drag fills in the date text.
        headerPullDate.setEnabled(false);
    }

    public void setOnPullListChangeListener(PullGridListener listener) {
        this.listener = listener;
    }
}
