/*
 * Stand-in for the support library's RecyclerView: it makes and binds a view holder for each item
 * of its adapter, lays them out in rows of the layout manager's span count with the offsets of its
 * item decorations, and scrolls vertically by drag when the rows are taller than the view.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layoutManager;
    private final List<ItemDecoration> decorations = new ArrayList<>();
    private final List<ViewHolder> holders = new ArrayList<>();
    private final int touchSlop;
    private int contentHeight;
    private float lastY;
    private boolean dragging;

    public abstract static class Adapter {
        public abstract int getItemCount();

        public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(ViewHolder holder, int position);
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return position;
        }
    }

    /** Says how many items a row holds. */
    public abstract static class LayoutManager {
        final int spanCount;

        LayoutManager(int spanCount) {
            this.spanCount = Math.max(1, spanCount);
        }
    }

    public abstract static class ItemDecoration {
        /** Sets the space to keep around the item's view. */
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent) {
            outRect.setEmpty();
        }
    }

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Every layout here measures each item, so a fixed size changes nothing. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
    }

    public void addItemDecoration(ItemDecoration decoration) {
        decorations.add(decoration);
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        swapAdapter(adapter, true);
    }

    /** Drops the views of the old adapter and shows the new one's, from the top. */
    public void swapAdapter(Adapter adapter, boolean removeAndRecycleExistingViews) {
        for (ViewHolder holder : holders) {
            holder.position = NO_POSITION;
        }
        holders.clear();
        removeAllViews();
        this.adapter = adapter;
        scrollTo(0, 0);
        requestLayout();
    }

    private int spanCount() {
        return layoutManager == null ? 1 : layoutManager.spanCount;
    }

    private Rect offsets(View view) {
        Rect total = new Rect();
        Rect one = new Rect();
        for (ItemDecoration decoration : decorations) {
            decoration.getItemOffsets(one, view, this);
            total.left += one.left;
            total.top += one.top;
            total.right += one.right;
            total.bottom += one.bottom;
        }
        return total;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int count = adapter == null || layoutManager == null ? 0 : adapter.getItemCount();
        // Every item gets its own view holder and view, made once and never recycled. The
        // library's RecyclerView binds only the items in view and reuses their holders.
        for (int position = holders.size(); position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(this, 0);
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holders.add(holder);
            addViewInLayout(holder.itemView, -1, holder.itemView.getLayoutParams(), true);
        }
        int cellWidth = (width - getPaddingLeft() - getPaddingRight()) / spanCount();
        for (ViewHolder holder : holders) {
            Rect insets = offsets(holder.itemView);
            holder.itemView.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, cellWidth - insets.left - insets.right), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        }
        contentHeight = layoutRows(false) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(contentHeight, heightMeasureSpec));
    }

    /** Walks the items row by row, placing them when asked; returns the rows' height. */
    private int layoutRows(boolean place) {
        int span = spanCount();
        int cellWidth = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / span;
        int top = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < holders.size(); i++) {
            View view = holders.get(i).itemView;
            Rect insets = offsets(view);
            if (place) {
                int left = getPaddingLeft() + (i % span) * cellWidth + insets.left;
                view.layout(left, top + insets.top, left + view.getMeasuredWidth(),
                        top + insets.top + view.getMeasuredHeight());
            }
            rowHeight = Math.max(rowHeight, insets.top + view.getMeasuredHeight() + insets.bottom);
            if (i % span == span - 1 || i == holders.size() - 1) {
                top += rowHeight;
                rowHeight = 0;
            }
        }
        return top - getPaddingTop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutRows(true);
        scrollTo(0, getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        // This moves to the clamped offset. The library's RecyclerView does not support scrolling
        // to an absolute position and ignores scrollTo, pointing callers to scrollToPosition.
        super.scrollTo(0, Math.max(0, Math.min(y, contentHeight - getHeight())));
    }

    @Override
    protected int computeVerticalScrollRange() {
        return contentHeight;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - lastY) > touchSlop) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The content follows the finger only and stops when it lifts, with no fling as in the
            // library's RecyclerView.
            scrollBy(0, (int) (lastY - ev.getY()));
        }
        lastY = ev.getY();
        dragging = ev.getActionMasked() == MotionEvent.ACTION_MOVE;
        return true;
    }
}
