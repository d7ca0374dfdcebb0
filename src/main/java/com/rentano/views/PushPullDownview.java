/*
 * A vertical layout that stacks a pull-down header above a ScrollOverListView, whose footer row
 * doubles as a load-more button. The list reports drags through the OnOverScrollListener
 * callbacks: onPullDown grows the header, onOverScrollBack shrinks it, and onTouchRelease starts a
 * timer task that animates the header either back to zero or to its full height. Reaching full
 * height on release starts a refresh; the caller ends it with finishRefresh. Load-more starts from
 * a footer click or onPullUp and ends with finishLoadMore. Nothing responds to pulls until
 * setNoMoreData has been called once.
 */
package com.rentano.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rentano.android.R;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class PushPullDownview extends LinearLayout implements AbsListView.OnScrollListener,
        ScrollOverListView.OnOverScrollListener {

    /**
     * Shared by every instance; it is only used to format the refresh time, inside a runnable
     * posted to the UI thread.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

    private final static double RATIO = 2.0;// 实际滑动距离与header滚动距离比例

    View headerLoadingView;

    ImageView arrowView;

    RefreshListener refreshListener;

    private TextView headerTextView;
    private TextView dateText;

    private View headerView;
    private TextView footerText;
    private View footerView;
    private View footerLoadingView;

    private String idleText;

    private Context context;
    ScrollOverListView listView;
    private LinearLayout.LayoutParams headerParams;
    private RotateAnimation arrowDownAnimation;
    private RotateAnimation arrowUpAnimation;
    private int headerHeight;
    int currentOffset;
    /**
     * Takes one of stateIdle, statePrePull or stateFullPull, and is only changed while the header
     * is being shown or hidden.
     */
    private int headerState = 0;
    boolean headerActive;
    VisibleRangeListener rangeListener;
    boolean noMoreData;
    private int moveDeviation;

    /**
     * Bit set built from the four masks below, so a refresh and a load-more can both be running at
     * the same time; bits are tested with (flags & mask) == mask.
     */
    int stateFlags = 0;
    private final int stateRefreshing = 0x0001;
    private final int stateLoadingMore = 0x0002;
    private final int stateScrollingBack = 0x0004;
    private final int stateFinger = 0x0008;

    private final static int stateIdle = 0;
    private final static int statePrePull = 1;
    private final static int stateFullPull = 2;

    private boolean scrollToLoad;
    private boolean footerEnabled;

    private boolean pullEnabled;
    private boolean topReached;

    public PushPullDownview(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    /**
     * headerActive is set only here, so pull-to-refresh and scroll-to-load stay off until this is
     * called. The header is also collapsed to 0 and the footer shown; a load-more in progress
     * ends.
     */
    public void setNoMoreData(boolean val) {
        this.headerActive = true;
        this.noMoreData = val;
        stateFlags &= ~stateLoadingMore;
        footerView.setVisibility(View.VISIBLE);
        updateFooter();
        listView.setFooterDividersEnabled(true);
        headerParams.height = 0;
        headerView.setLayoutParams(headerParams);
        updateHeader();
        postLayoutUpdate();
    }

    public PushPullDownview(Context context) {
        super(context);
        init(context);
    }

    /**
     * Clears the refreshing bit and hides the header at once, with no animation, then asks the
     * adapter to redraw. noMore replaces noMoreData and updates the footer text.
     */
    public void finishRefresh(boolean noMore) {
        noMoreData = noMore;
        updateFooter();
        stateFlags &= ~stateRefreshing;
        headerState = stateIdle;
        setHeaderOffset(0);
        updateHeader();
        postLayoutUpdate();
    }

    public void finishLoadMore(boolean noMore) {
        noMoreData = noMore;
        stateFlags &= ~stateLoadingMore;
        updateFooter();
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public ScrollOverListView getListView() {
        listView.setFadingEdgeLength(0);
        return listView;
    }

    /**
     * Has no effect while the footer is disabled. When enabled, curveSize is passed to the list;
     * when disabled, only the footer text is refreshed.
     */
    public void setLoadMoreState(boolean enabled, int curveSize) {
        if (footerEnabled) {
            scrollToLoad = enabled;
            if (scrollToLoad) {
                listView.setLoadMorePosition(curveSize);
            } else {
                updateFooter();
            }
        }
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
        // Only disabling posts the runnable; enabling just sets the flag.
        if (!enabled) {
            handler.post(new PushPullDownRunnable(this));
        }
    }

    public void setPullEnabled(boolean enabled) {
        this.pullEnabled = enabled;
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        this.context = context;
        pullEnabled = true;
        // The header is index 0 of this vertical layout, so changing its height pushes the list
        // down rather than drawing over it.
        headerView = LayoutInflater.from(context).inflate(R.layout.pulldown_header, null);
        headerParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        currentOffset = headerHeight;
        addView(headerView, 0, headerParams);

        // Resource-based pixel sizes. headerHeight is the threshold between pre-pull and full
        // pull, and moveDeviation is the finger travel needed before a pull can start.
        headerHeight = getResources().getDimensionPixelSize(R.dimen.pulldown_headerview_height);
        moveDeviation = getResources().getDimensionPixelSize(R.dimen.pulldown_move_deviation);

        headerTextView = (TextView) headerView.findViewById(R.id.pulldown_header_text);
        arrowView = (ImageView) headerView.findViewById(R.id.pulldown_header_arrow);
        dateText = (TextView) headerView.findViewById(R.id.pulldown_header_date);
        headerLoadingView = headerView.findViewById(R.id.pulldown_header_loading);

        // Both arrow animations pivot on the arrow's centre and keep their end angle, so the arrow
        // stays flipped until the opposite animation runs.
        arrowUpAnimation = new RotateAnimation(0, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowUpAnimation.setDuration(250);
        arrowUpAnimation.setFillAfter(true);
        arrowDownAnimation = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        arrowDownAnimation.setDuration(250);
        arrowDownAnimation.setFillAfter(true);

        footerEnabled = true;
        footerView = LayoutInflater.from(this.context).inflate(R.layout.pulldown_footer, null);
        footerView.setVisibility(View.GONE);
        footerText = (TextView) footerView.findViewById(R.id.pulldown_footer_text);
        footerLoadingView = footerView.findViewById(R.id.pulldown_footer_loading);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Footer clicks load more only when no load is running, more data exists and the
                // last visible position is the last position in the list.
                if ((stateFlags & stateLoadingMore) != stateLoadingMore && !noMoreData
                        && listView.getCount() - 1 == listView.getLastVisiblePosition()) {
                    stateFlags |= stateLoadingMore;
                    refreshListener.onLoadMore();
                    updateFooter();
                }
            }
        });

        // Done through an overridable factory, so a subclass can supply its own list; this view
        // registers itself as both the scroll listener and the over-scroll listener.
        listView = createListView(context);
        listView.setFooterDividersEnabled(false);
        listView.setId(android.R.id.list);
        listView.addFooterView(footerView);
        listView.setOnOverScrollListener(this);
        listView.setOnScrollListener(this);

        // If the reflective call fails, the exception is printed and setup continues.
        try {
            Method method = AbsListView.class.getDeclaredMethod("setOverScrollMode",
                    int.class);
            method.setAccessible(true);
            // View.OVER_SCROLL_NEVER
            method.invoke(listView, 2);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        addView(listView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Default listener used until setRefreshListener replaces it. Its load-more ends on the UI
        // thread with finishLoadMore(true), which marks the list as having no more data.
        refreshListener = new RefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                new Thread() {
                    public void run() {
                        for (int i = 0; i < 100; i++) {
                            System.out.print(i);
                        }
                        System.out.println();

                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                finishLoadMore(true);
                            }
                        });
                    }

                }.start();
            }
        };
    }

    ScrollOverListView createListView(Context context) {
        return new ScrollOverListView(context);
    }

    final void removeFooter() {
        if (listView.getFooterViewsCount() > 0) {
            if (listView != null && footerView != null)
                listView.removeFooterView(footerView);
        }
    }

    public void setIdleText(String val) {
        idleText = val;
    }

    /**
     * The refreshing state wins over the others. During a drag, the full-pull texts and the up
     * animation run once, when the header first reaches headerHeight. Dropping back below that
     * height switches to pre-pull only from full pull, because the check excludes both pre-pull
     * and idle. A drag that starts from idle and stays short therefore leaves the header
     * unchanged.
     */
    final void updateHeader() {
        if ((stateFlags & stateRefreshing) == stateRefreshing) {
            arrowView.clearAnimation();
            arrowView.setVisibility(View.GONE);
            headerLoadingView.setVisibility(View.VISIBLE);
            headerTextView.setText("正在加载中...");
        } else if ((stateFlags & stateScrollingBack) == stateScrollingBack) {
            if (headerParams.height >= headerHeight) {
                if (headerState != stateFullPull) {
                    headerState = stateFullPull;
                    arrowView.setVisibility(View.VISIBLE);
                    headerLoadingView.setVisibility(View.GONE);
                    headerTextView.setText("松开可以加载");
                    arrowView.startAnimation(arrowUpAnimation);
                }
            } else {
                if (headerState != statePrePull && headerState != stateIdle) {
                    headerState = statePrePull;
                    arrowView.setVisibility(View.VISIBLE);
                    headerLoadingView.setVisibility(View.GONE);
                    headerTextView.setText(idleText);
                    arrowView.startAnimation(arrowDownAnimation);
                }
            }
        } else {
            headerLoadingView.setVisibility(View.GONE);
            arrowView.setVisibility(View.VISIBLE);
            headerTextView.setText(idleText);
        }
    }

    /**
     * Text priority is no-more-data, then loading, then the pull hint; when the footer is
     * disabled, nothing changes.
     */
    final void updateFooter() {
        if (footerEnabled)
            if (noMoreData) {
                footerText.setText("没有更多了");
                footerLoadingView.setVisibility(View.GONE);
            } else {
                if ((stateFlags & stateLoadingMore) == stateLoadingMore) {
                    footerText.setText("正在加载中");
                    footerLoadingView.setVisibility(View.VISIBLE);
                } else {
                    footerText.setText("上拉加载更多");
                    footerLoadingView.setVisibility(View.GONE);
                }
            }
    }

    /**
     * The only place that resizes the header; keeps currentOffset and the layout height equal.
     */
    void setHeaderOffset(int y) {
        currentOffset = y;
        headerParams.height = y;
        headerView.setLayoutParams(headerParams);
    }

    /**
     * A delay of 0 runs the notify after the current message is done, on the looper of the calling
     * thread.
     */
    private void postLayoutUpdate() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ListAdapter adapter = listView.getAdapter();
                // The footer makes the list wrap its adapter; the wrapped one is notified.
                if (adapter instanceof HeaderViewListAdapter) {
                    adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
                }
                if (adapter instanceof BaseAdapter) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();
                }
            }
        }, 0);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each new touch sets the finger bit, which stops any running expand or collapse task at
        // its next tick. It also resets topReached and records the start Y used by onPullDown's
        // deviation check.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            stateFlags |= stateFinger;
            topReached = false;
            touchStartY = event.getRawY();
            Log.d("PushPullDownview", "PushPullDownview.onIntercept:" + touchStartY);
        }
        return super.onInterceptTouchEvent(event);
    }

    private float touchStartY;

    private Timer releaseTimer;

    @Override
    public boolean onPullDown(MotionEvent event, int offset) {
        // A pull only counts if no refresh is running, pulling is enabled, setNoMoreData has run
        // and the list has rows besides footers. The header must also be showing already, or the
        // finger must have moved at least moveDeviation.
        if ((stateFlags & stateRefreshing) != stateRefreshing
                && pullEnabled
                && headerActive
                && listView.getCount() - listView.getFooterViewsCount() != 0
                && (headerParams.height > 0 || (int) Math.abs(event.getRawY() - touchStartY) >= moveDeviation)) {

            // Only the size of the offset is used, so every accepted call grows the header, at
            // half the finger distance. Example: an offset of -30 adds ceil(30 / 2.0) = 15 pixels.
            // The method always returns true.
            currentOffset = (int) Math.ceil(Math.abs(offset) / RATIO) + currentOffset;
            if (currentOffset >= 0) {
                setHeaderOffset(currentOffset);
                updateHeader();
            }
        }
        return true;
    }

    @Override
    public boolean onPullUp(MotionEvent event, int offset) {
        // Load-more needs no load running, setNoMoreData already called, scroll-to-load switched
        // on and more data left.
        if ((stateFlags & stateLoadingMore) != stateLoadingMore &&
                headerActive && scrollToLoad && !noMoreData)

        {
            // Needs at least one content row. With none, the method still returns true, but
            // nothing starts.
            if (listView.getCount() - listView.getHeaderViewsCount() - listView.getFooterViewsCount() > 0) {
                stateFlags |= stateLoadingMore;
                updateFooter();
                refreshListener.onLoadMore();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onOverScrollStart(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onOverScrollBack(MotionEvent event, int offset) {
        // Marks the drag as returning, which is what allows updateHeader to switch between full
        // pull and pre-pull.
        stateFlags |= stateScrollingBack;
        boolean handled = true;
        if (!topReached)
            if (headerParams.height > 0 && offset < 0) {
                currentOffset -= (int) Math.ceil(Math.abs(offset) / RATIO);
                if (currentOffset > 0) {
                    setHeaderOffset(currentOffset);
                    updateHeader();
                } else {
                    headerState = stateIdle;
                    currentOffset = 0;
                    setHeaderOffset(currentOffset);
                    topReached = true;
                }
            } else {
                handled = false;
            }
        return handled;
    }

    @Override
    public boolean onTouchRelease(MotionEvent event) {
        stateFlags &= ~stateScrollingBack;
        stateFlags &= ~stateFinger;

        // Example with headerHeight 100: at currentOffset 140 the offset is 40, so ExpandTask
        // moves 130, 120, 110, 100 and then starts a refresh. At 60 the offset is -20, so
        // CollapseTask moves 50 down to 0. If topReached is set at height 0, the collapse ends on
        // its first tick.
        if (headerParams.height > 0 || topReached) {
            int offset = currentOffset - headerHeight;
            // One daemon timer per view, reused on every release; its tasks post each tick to
            // handler, so currentOffset and the layout change on the UI thread.
            if (releaseTimer == null)
                releaseTimer = new Timer(true);
            Timer timer = releaseTimer;

            if (offset < 0)
                timer.scheduleAtFixedRate(new CollapseTask(), 0, 10);
            else
                timer.scheduleAtFixedRate(new ExpandTask(), 0, 10);
            return true;
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // When scrolling stops, start is the first visible position and end is the number of
        // visible children, not a position. Example: first 5, 8 children and 13 rows give 5+8-1 =
        // 12, which is the last row, so end becomes 8-1 = 7 with one footer.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (rangeListener != null) {
                int start = firstVisibleItem;
                int end = listView.getChildCount();
                if (firstVisibleItem + listView.getChildCount() - 1 == listView.getCount() - 1)
                    end = end - listView.getFooterViewsCount();
                rangeListener.onVisibleRange(start, end);
            }
        }
        switch (scrollState) {
            case SCROLL_STATE_FLING:
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                break;
        }
    }

    private int firstVisibleItem;

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Cached because onScrollStateChanged receives no position of its own.
        firstVisibleItem = first;
    }

    // applies the offset changed by the timer tasks to the header on the UI thread
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            setHeaderOffset(currentOffset);
        }
    };

    public static interface VisibleRangeListener {
        public void onVisibleRange(int first, int last);
    }

    public static interface RefreshListener {
        public void onRefresh();

        public void onLoadMore();
    }

    /**
     * Eases the header down from above headerHeight to exactly headerHeight, in steps of 10 pixels
     * every 10 ms.
     */
    class ExpandTask extends TimerTask {
        final PushPullDownview outerView = PushPullDownview.this;

        @Override
        public void run() {
            // Each tick is applied on the UI thread, where touch events change the same state.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    step();
                }
            });
        }

        private void step() {
            // A finger on the screen stops the animation and leaves the header where it is.
            if ((stateFlags & stateFinger) == stateFinger) {
                cancel();
            } else {
                currentOffset = currentOffset - 10;
                if (currentOffset > headerHeight) {
                    handler.sendEmptyMessage(1);
                } else {
                    currentOffset = headerHeight;
                    handler.sendEmptyMessage(1);

                    // The refreshing bit is set before the posted work runs, so a second task that
                    // reaches the target cannot trigger a second onRefresh. onRefresh is posted
                    // once more through the list, so it runs after the header shows its loading
                    // state.
                    if (headerActive && (stateFlags & stateRefreshing) != stateRefreshing) {
                        stateFlags |= stateRefreshing;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                updateHeader();
                                dateText.setText("最后更新: " + dateFormat.format(new Date()));
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshListener.onRefresh();
                                    }
                                });
                            }
                        });
                    }
                    cancel();
                }
            }
        }
    }

    /**
     * Eases the header to 0, 10 pixels every 10 ms, and never starts a refresh.
     */
    class CollapseTask extends TimerTask {

        @Override
        public void run() {
            // Each tick is applied on the UI thread, where touch events change the same state.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    step();
                }
            });
        }

        private void step() {
            if ((stateFlags & stateFinger) == stateFinger) {
                cancel();
            } else {
                currentOffset = currentOffset - 10;
                if (currentOffset > 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    currentOffset = 0;
                    handler.sendEmptyMessage(1);
                    cancel();
                }
            }
        }
    }

}
