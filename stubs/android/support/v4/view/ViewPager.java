/*
 * Stand-in for the support library's ViewPager: shows one page of a FragmentStatePagerAdapter at
 * a time, keeps the pages next to the current one instantiated and lets the others go, and pages
 * by a horizontal swipe, telling its OnPageChangeListener as it goes.
 */
package android.support.v4.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Map;

public class ViewPager extends ViewGroup {
    /** A page asked for before there was an adapter; setAdapter goes to it and clears it. */
    public Integer d;
    private FragmentStatePagerAdapter adapter;
    private OnPageChangeListener listener;
    private int currentItem;
    private int pageMargin;
    private final int touchSlop;
    private float downX;
    private boolean dragging;

    /** a(int): scroll state, 0 idle or 1 dragging; a(int, float): scrolled; b(int): selected. */
    public interface OnPageChangeListener {
        void a(int state);

        void a(int position, float positionOffset);

        void b(int position);
    }

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setPageMargin(int margin) {
        pageMargin = margin;
        requestLayout();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        Integer pending = d;
        d = null;
        a(pending != null ? pending : 0, false);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Goes to the page, clamped to the adapter's pages; the move is immediate either way. */
    public void a(int item, boolean smoothScroll) {
        if (adapter == null) {
            d = item;
            return;
        }
        int target = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = target != currentItem;
        currentItem = target;
        populate();
        scrollTo(currentItem * stride(), 0);
        if (changed && listener != null) {
            listener.b(currentItem);
        }
    }

    private int stride() {
        return getWidth() + pageMargin;
    }

    private void populate() {
        Map<Integer, Fragment> pages = adapter.livePages();
        for (Integer position : new ArrayList<>(pages.keySet())) {
            if (Math.abs(position - currentItem) > 1) {
                adapter.destroyItem(this, position, pages.get(position));
            }
        }
        int last = Math.min(adapter.getCount() - 1, currentItem + 1);
        for (int position = Math.max(0, currentItem - 1); position <= last; position++) {
            adapter.instantiateItem(this, position);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (adapter == null) {
            return;
        }
        for (Map.Entry<Integer, Fragment> page : adapter.livePages().entrySet()) {
            View view = page.getValue().getView();
            if (view != null && view.getParent() == this) {
                int left = page.getKey() * stride();
                view.layout(left, 0, left + getWidth(), getHeight());
            }
        }
        if (!dragging) {
            scrollTo(currentItem * stride(), 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging
                && Math.abs(ev.getX() - downX) > touchSlop) {
            startDrag();
        }
        return dragging;
    }

    private void startDrag() {
        dragging = true;
        if (listener != null) {
            listener.a(1);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || getWidth() == 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    int max = (adapter.getCount() - 1) * stride();
                    int x = currentItem * stride() + (int) (downX - ev.getX());
                    scrollTo(Math.max(0, Math.min(x, max)), 0);
                    if (listener != null) {
                        listener.a(getScrollX() / stride(), (getScrollX() % stride()) / (float) stride());
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // Cancel is treated like a lift here and can turn the page, whereas the library's
            // ViewPager returns to the current page on cancel.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A swipe over a third of the page turns it; a shorter one springs back.
                    float moved = (downX - ev.getX()) / getWidth();
                    // Only the distance dragged decides here; the library's ViewPager also turns
                    // the page on a fast fling that is shorter than this.
                    int step = moved > 1f / 3 ? 1 : moved < -1f / 3 ? -1 : 0;
                    if (listener != null) {
                        // The state goes straight from 1 to 0. The library's ViewPager reports a
                        // settling state, 2, in between while it animates to the page.
                        listener.a(0);
                    }
                    a(currentItem + step, true);
                }
                return true;
            default:
                return true;
        }
    }
}
