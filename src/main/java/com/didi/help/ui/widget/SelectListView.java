/*
 * Vertical picker list whose middle row is the selection. It handles row counts of three, five,
 * seven or nine and paints a grey band behind that middle row. In normal mode setData pads the
 * data with empty strings on both ends, one to four each depending on the row count, so the first
 * and last entries can reach the middle. In infiniteLoop mode it stores the data unpadded and
 * jumps to a position near Integer.MAX_VALUE / 2 whose middle row shows entry 0. Rows are rebound
 * through the SelectAdapter when the top position changes, and when scrolling stops the list snaps
 * to a whole row. Every setSelection call, including those from snapping, setData and
 * setSelectedPosition, is reported to the OnItemSelectedListener.
 */
package com.didi.help.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class SelectListView extends ListView implements AbsListView.OnScrollListener {

    private SelectAdapter adapter;

    int measuredWidth;

    /**
     * Full measured height, padding included; onDraw divides it by the row count to size the
     * middle band.
     */
    int measuredHeight;
    private Rect visibleRect = new Rect();

    /**
     * First visible position at the last adapter refresh; onScroll compares against it to detect a
     * new top row.
     */
    private int lastScrollPosition = 0;

    RowCount rowNumber = RowCount.FIVE;

    /**
     * setData reads this to decide on padding, so changing it afterwards leaves the rows built for
     * the old mode.
     */
    boolean infiniteLoop = false;

    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * In normal mode this holds the data plus the placeholders at each end; getSelectedItem casts
     * entries to String.
     */
    ArrayList items = new ArrayList<>();

    private com.didi.help.ui.widget.OnItemSelectedListener itemSelectedListener;

    public SelectListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setDivider(null);
        setCacheColorHint(Color.TRANSPARENT);
        setWillNotDraw(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        adapter = createAdapter();

        setAdapter(adapter);
        setOnScrollListener(this);
    }

    private void addPlaceholders(int count) {
        for (int i = 0; i < count; i++) {
            items.add("");
        }
    }

    protected SelectAdapter createAdapter() {
        return new SelectAdapter(this);
    }

    /**
     * Counts backing rows, placeholders included.
     */
    protected int getActualCount() {
        return items.size();
    }

    /**
     * Loop mode: the position already indexes the middle row. Normal mode: the leading
     * placeholders are skipped; with FIVE rows and first visible position 3, the middle row is
     * items[5], which is data[3].
     */
    @Override
    public String getSelectedItem() {
        if (!items.isEmpty()) {
            if (infiniteLoop) {
                return (String) items.get(getSelectedItemPosition());
            }

            switch (rowNumber) {
                case THREE:
                    return (String) items.get(getSelectedItemPosition() + 1);
                case SEVEN:
                    return (String) items.get(getSelectedItemPosition() + 3);
                case NINE:
                    return (String) items.get(getSelectedItemPosition() + 4);
                default:
                    return (String) items.get(getSelectedItemPosition() + 2);
            }
        }

        return null;
    }

    /**
     * Loop example with ten items and FIVE rows: a first visible position of 1073741818 gives
     * (1073741818 + 2) % 10 = 0. In normal mode the first visible position already equals the
     * middle row's data index because of the padding. An empty list gives 0.
     */
    @Override
    public int getSelectedItemPosition() {
        if (!items.isEmpty()) {
            if (infiniteLoop) {
                switch (rowNumber) {
                    case THREE:
                        return (getFirstVisiblePosition() + 1) % items.size();
                    case SEVEN:
                        return (getFirstVisiblePosition() + 3) % items.size();
                    case NINE:
                        return (getFirstVisiblePosition() + 4) % items.size();
                    default:
                        return (getFirstVisiblePosition() + 2) % items.size();
                }
            }

            return getFirstVisiblePosition() % items.size();
        }

        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Children are drawn after onDraw, so this band sits behind the row views. Each case moves
        // down past the rows above the middle and fills one row height; with FIVE rows and height
        // 500, the band covers 200 to 300.
        canvas.save();

        dividerPaint.setColor(Color.parseColor("#E5E5E5"));
        dividerPaint.setStyle(Paint.Style.FILL);

        switch (rowNumber) {
            case THREE:
                canvas.translate(0, (float) measuredHeight / 3);
                canvas.drawRect(0, 0, getWidth(), (float) measuredHeight / 3, dividerPaint);
                break;
            case FIVE:
                canvas.translate(0, (float) measuredHeight * 2 / 5);
                canvas.drawRect(0, 0, getWidth(), (float) measuredHeight / 5, dividerPaint);
                break;
            case SEVEN:
                canvas.translate(0, (float) measuredHeight * 3 / 7);
                canvas.drawRect(0, 0, getWidth(), (float) measuredHeight / 7, dividerPaint);
                break;
            case NINE:
                canvas.translate(0, (float) measuredHeight * 4 / 9);
                canvas.drawRect(0, 0, getWidth(), (float) measuredHeight / 9, dividerPaint);
                break;
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        measuredHeight = getMeasuredHeight();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // When moving back toward earlier rows, the refresh waits until the new top row is more
        // than four fifths visible (over 80 px of a 100 px row); when moving forward, it refreshes
        // as soon as the new top row shows at all.
        View firstVisibleItemView = getChildAt(0);

        if (firstVisibleItemView != null && lastScrollPosition != firstVisibleItem) {
            firstVisibleItemView.getGlobalVisibleRect(visibleRect);

            if (lastScrollPosition > firstVisibleItem
                    && visibleRect.height() > firstVisibleItemView.getHeight() * 4 / 5.0f) {
                lastScrollPosition = firstVisibleItem;

                adapter.notifyDataSetChanged();
            } else if (lastScrollPosition < firstVisibleItem && visibleRect.height() > 0) {
                lastScrollPosition = firstVisibleItem;

                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // On stop, a top row that is more than half visible is selected, and otherwise the one
        // below it; a 100 px row showing 40 px selects the next row.
        if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
            View firstVisibleItemView = getChildAt(0);

            firstVisibleItemView.getGlobalVisibleRect(visibleRect);

            if (visibleRect.height() > firstVisibleItemView.getHeight() / 2.0f) {
                setSelection(getFirstVisiblePosition());
            } else {
                setSelection(getFirstVisiblePosition() + 1);
            }
        }
    }

    /**
     * Any adapter other than a SelectAdapter is ignored, so the one built in the constructor stays
     * in place.
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SelectAdapter) {
            super.setAdapter(adapter);
        }
    }

    public void setData(List data) {
        // Null or empty data is ignored, and the current rows are kept.
        if (data != null && !data.isEmpty()) {
            items.clear();

            if (infiniteLoop) {
                items.addAll(data);

                // A multiple of the item count near Integer.MAX_VALUE / 2 is chosen, then stepped
                // back by the rows above the middle, so entry 0 sits in the middle. With ten items
                // and FIVE rows: 1073741823 % 10 = 3, so 1073741820 - 2 = 1073741818 becomes the
                // first visible row.
                switch (rowNumber) {
                    case THREE:
                        setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 1);
                        break;
                    case SEVEN:
                        setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 3);
                        break;
                    case NINE:
                        setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 4);
                        break;
                    default:
                        setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 2);
                        break;
                }
            } else {
                // Each end gets as many empty rows as sit above the middle row.
                switch (rowNumber) {
                    case THREE:
                        addPlaceholders(1);
                        items.addAll(data);
                        addPlaceholders(1);
                        break;
                    case SEVEN:
                        addPlaceholders(3);
                        items.addAll(data);
                        addPlaceholders(3);
                        break;
                    case NINE:
                        addPlaceholders(4);
                        items.addAll(data);
                        addPlaceholders(4);
                        break;
                    default:
                        addPlaceholders(2);
                        items.addAll(data);
                        addPlaceholders(2);
                        break;
                }

                setSelection(0);
            }

            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemSelectedListener(com.didi.help.ui.widget.OnItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        // Only a SelectListView is accepted, so the constructor's registration of this view cannot
        // be replaced.
        if (listener instanceof SelectListView) {
            super.setOnScrollListener(listener);
        }
    }

    public void setRowNumber(RowCount rowNumber) {
        this.rowNumber = rowNumber;
    }

    /**
     * Loop mode offsets position from the same base as setData and needs a non-empty list, because
     * a modulo by zero throws ArithmeticException. Normal mode makes position the first visible
     * row, which places data[position] in the middle.
     */
    public void setSelectedPosition(int position) {
        if (infiniteLoop) {
            switch (rowNumber) {
                case THREE:
                    setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 1 + position);
                    break;
                case SEVEN:
                    setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 3 + position);
                    break;
                case NINE:
                    setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 4 + position);
                    break;
                default:
                    setSelection(Integer.MAX_VALUE / 2 - (Integer.MAX_VALUE / 2) % items.size() - 2 + position);
                    break;
            }
        } else {
            setSelection(position);
        }
    }

    /**
     * In loop mode the listener gets the middle row's adapter position, not reduced modulo the
     * item count; setData with ten items and FIVE rows reports 1073741820. In normal mode it gets
     * position itself, which is the data index.
     */
    @Override
    public void setSelection(int position) {
        super.setSelection(position);

        if (itemSelectedListener != null) {
            if (infiniteLoop) {
                switch (rowNumber) {
                    case THREE:
                        itemSelectedListener.onItemSelected(position + 1);
                        break;
                    case FIVE:
                        itemSelectedListener.onItemSelected(position + 2);
                        break;
                    case SEVEN:
                        itemSelectedListener.onItemSelected(position + 3);
                        break;
                    case NINE:
                        itemSelectedListener.onItemSelected(position + 4);
                        break;
                }
            } else {
                itemSelectedListener.onItemSelected(position);
            }
        }
    }
}
