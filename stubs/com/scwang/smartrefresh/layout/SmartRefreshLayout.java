package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Stand-in for SmartRefreshLayout (its old package is not served): holds one content view; a pull
 * down while the content is at its top shows the header and calls the refresh listener, and
 * finishRefresh() hides the header again.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {

    private final int touchSlop;
    private View header;
    private OnRefreshListener listener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private boolean pulling;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Any View can be the header here, and it is only shown or hidden as the first child;
     * SmartRefreshLayout's own setRefreshHeader takes a RefreshHeader, and its header slides down
     * with the finger.
     */
    public SmartRefreshLayout setRefreshHeader(View header) {
        if (this.header != null) {
            removeView(this.header);
        }
        this.header = header;
        header.setVisibility(GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    public SmartRefreshLayout setEnableRefresh(boolean enable) {
        enableRefresh = enable;
        return this;
    }

    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (header != null) {
            header.setVisibility(GONE);
        }
        return this;
    }

    /** Whether a move from the last down point is a pull down on content that is at its top. */
    private boolean isPull(MotionEvent event) {
        View content = getChildAt(getChildCount() - 1);
        return enableRefresh && !refreshing && event.getY() - downY > touchSlop
                && (content == null || !content.canScrollVertically(-1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            pulling = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && isPull(event)) {
            pulling = true;
        }
        return pulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                pulling = pulling || isPull(event);
                break;
            case MotionEvent.ACTION_UP:
                if (pulling) {
                    pulling = false;
                    refreshing = true;
                    if (header != null) {
                        header.setVisibility(VISIBLE);
                    }
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                }
                break;
            default:
                pulling = false;
        }
        return true;
    }
}
