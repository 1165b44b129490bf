package org.syvavan.aframe.ui.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可下拉刷新/上拉加载的容器: 竖直 LinearLayout, 中间是可刷新的控件, 上下各有一行提示文字。
 * 在顶部向下拖过阈值松手 -> onRefresh (当前方向 PULL_FROM_START);
 * 在底部向上拖过阈值松手 -> onRefresh (当前方向 PULL_FROM_END)。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    public interface ILoadingLayout {
        void setLastUpdatedLabel(CharSequence label);
    }

    private static final int PULL_THRESHOLD_DP = 60;

    private T mRefreshableView;
    private final TextView mHeaderView;
    private final TextView mFooterView;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private boolean mRefreshing;
    private boolean mScrollingWhileRefreshingEnabled;
    private CharSequence mLastUpdatedLabel;

    private final int mTouchSlop;
    private final int mThreshold;
    private float mInitialY;
    private boolean mBeingDragged;
    private Mode mDragMode;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density + 0.5f);

        mHeaderView = createIndicator(context);
        mFooterView = createIndicator(context);
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView createIndicator(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        tv.setVisibility(View.GONE);
        return tv;
    }

    /** 创建中间可刷新的控件 */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** 是否已在顶部, 可以下拉 */
    protected abstract boolean isReadyForPullStart();

    /** 是否已在底部, 可以上拉 */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    /** 本次(或上一次)刷新的方向 */
    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public final void setScrollingWhileRefreshingEnabled(boolean allowScrollingWhileRefreshing) {
        mScrollingWhileRefreshingEnabled = allowScrollingWhileRefreshing;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return new ILoadingLayout() {
            @Override
            public void setLastUpdatedLabel(CharSequence label) {
                mLastUpdatedLabel = label;
            }
        };
    }

    /** 显示刷新状态(不再回调 onRefresh, 调用方已自行加载) */
    public final void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            mCurrentMode = Mode.PULL_FROM_START;
            showRefreshing();
        }
    }

    /** 刷新结束, 收起提示 */
    public final void onRefreshComplete() {
        mRefreshing = false;
        mHeaderView.setVisibility(View.GONE);
        mFooterView.setVisibility(View.GONE);
    }

    private void showRefreshing() {
        mRefreshing = true;
        TextView indicator = mCurrentMode == Mode.PULL_FROM_END ? mFooterView : mHeaderView;
        indicator.setText(withLabel("正在加载..."));
        indicator.setVisibility(View.VISIBLE);
    }

    private CharSequence withLabel(String text) {
        if (mLastUpdatedLabel == null || mLastUpdatedLabel.length() == 0) {
            return text;
        }
        return text + "\n" + mLastUpdatedLabel;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mRefreshing && !mScrollingWhileRefreshingEnabled) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && !mBeingDragged) {
                    startDragIfReady(event.getY() - mInitialY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    private void startDragIfReady(float dy) {
        if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mBeingDragged = true;
            mDragMode = Mode.PULL_FROM_START;
        } else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mBeingDragged = true;
            mDragMode = Mode.PULL_FROM_END;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mRefreshing) {
            return !mScrollingWhileRefreshingEnabled;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                return mMode != Mode.DISABLED;
            case MotionEvent.ACTION_MOVE:
                if (!mBeingDragged) {
                    startDragIfReady(event.getY() - mInitialY);
                }
                if (mBeingDragged) {
                    showPulling(Math.abs(event.getY() - mInitialY) >= mThreshold);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mBeingDragged) {
                    return false;
                }
                mBeingDragged = false;
                boolean passed = event.getAction() == MotionEvent.ACTION_UP
                        && Math.abs(event.getY() - mInitialY) >= mThreshold;
                if (passed) {
                    mCurrentMode = mDragMode;
                    showRefreshing();
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh(this);
                    }
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return false;
        }
    }

    private void showPulling(boolean pastThreshold) {
        boolean fromStart = mDragMode == Mode.PULL_FROM_START;
        TextView indicator = fromStart ? mHeaderView : mFooterView;
        String text;
        if (pastThreshold) {
            text = "松开刷新";
        } else {
            text = fromStart ? "下拉刷新" : "上拉加载更多";
        }
        indicator.setText(withLabel(text));
        indicator.setVisibility(View.VISIBLE);
    }
}
