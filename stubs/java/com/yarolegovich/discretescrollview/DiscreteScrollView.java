// Stand-in for DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served by any registry): only the members this app calls.
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal RecyclerView with one current item, kept in the middle (side padding of half the
 * free width) and snapped to after a drag or fling. onCurrentItemChanged runs, with the item's
 * holder, once that item is laid out: after the first layout, after scrollToPosition to another
 * item, and when a scroll (smoothScrollToPosition, drag, fling) stops on another item. Each scroll
 * reports onScrollStart (with the item it leaves) when it begins, onScroll while it moves and
 * onScrollEnd (with the item it stops on) when it stops.
 */
public class DiscreteScrollView extends RecyclerView {

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(@NonNull T currentItemHolder, int adapterPosition);

        void onScrollEnd(@NonNull T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, int currentPosition, int newPosition,
                      @Nullable T currentHolder, @Nullable T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    private final LinearLayoutManager layoutManager;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener<ViewHolder>> scrollStateChangeListeners = new ArrayList<>();
    private final List<OnItemChangedListener<ViewHolder>> itemChangedListeners = new ArrayList<>();

    private int currentItem = NO_POSITION;
    private int targetItem = NO_POSITION; // of a running smoothScrollToPosition
    private boolean itemChangePending;
    private boolean scrolling;
    /**
     * Stored only: the LinearSnapHelper settles flings whatever this is set to. In the library
     * this decides whether a fling may pass more than one item.
     */
    private boolean slideOnFling;
    /**
     * Stored only: smooth scrolls run at LinearSmoothScroller's own speed. The library uses this
     * as the length of a move between items.
     */
    private int itemTransitionTimeMillis = 150;

    public DiscreteScrollView(@NonNull Context context) {
        this(context, null);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                onScrollState(newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (scrolling) {
                    dispatchOnScroll();
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void addScrollStateChangeListener(@NonNull ScrollStateChangeListener<?> listener) {
        scrollStateChangeListeners.add((ScrollStateChangeListener<ViewHolder>) listener);
    }

    @SuppressWarnings("unchecked")
    public void addOnItemChangedListener(@NonNull OnItemChangedListener<?> listener) {
        itemChangedListeners.add((OnItemChangedListener<ViewHolder>) listener);
    }

    public void setSlideOnFling(boolean slideOnFling) {
        this.slideOnFling = slideOnFling;
    }

    public boolean isSlideOnFling() {
        return slideOnFling;
    }

    public void setItemTransitionTimeMillis(int millis) {
        this.itemTransitionTimeMillis = millis;
    }

    public int getItemTransitionTimeMillis() {
        return itemTransitionTimeMillis;
    }

    /** Adapter position of the current item, or NO_POSITION while there is none. */
    public int getCurrentItem() {
        return currentItem;
    }

    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        super.setAdapter(adapter);
        currentItem = NO_POSITION;
        targetItem = NO_POSITION;
        itemChangePending = false;
    }

    @Override
    public void scrollToPosition(int position) {
        targetItem = NO_POSITION;
        setCurrentItem(position);
        super.scrollToPosition(position);
    }

    /**
     * Scrolls until the item sits at the start of the padded area, that is in the middle; it
     * becomes the current item when the scroll stops.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        Adapter<?> adapter = getAdapter();
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            super.smoothScrollToPosition(position);
            return;
        }
        if (!isLaidOut()) {
            scrollToPosition(position);
            return;
        }
        targetItem = position;
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    private void setCurrentItem(int position) {
        Adapter<?> adapter = getAdapter();
        if (adapter != null && position >= 0 && position < adapter.getItemCount() && position != currentItem) {
            currentItem = position;
            itemChangePending = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Adapter<?> adapter = getAdapter();
        if (currentItem == NO_POSITION && adapter != null && adapter.getItemCount() > 0) {
            currentItem = 0;
            itemChangePending = true;
        }
        if (getChildCount() > 0) {
            // Side padding of half the free width puts the item at the start of the padded area
            // in the middle, where the snap helper centres items too.
            int pad = Math.max(0, (getWidth() - getChildAt(0).getWidth()) / 2);
            if (pad != getPaddingLeft() || pad != getPaddingRight()) {
                post(() -> {
                    // This overwrites any side padding the app sets. The library's layout manager
                    // centres items without changing the padding.
                    setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                    if (currentItem != NO_POSITION) {
                        super.scrollToPosition(currentItem);
                    }
                });
            }
        }
        if (itemChangePending) {
            post(this::dispatchPendingItemChange);
        }
    }

    private void onScrollState(int newState) {
        if (newState != getScrollState()) {
            return; // a stale report: another listener (the snap helper) already started a new scroll
        }
        if (newState != SCROLL_STATE_IDLE) {
            if (!scrolling) {
                scrolling = true;
                ViewHolder holder = holderAt(currentItem);
                if (holder != null) {
                    for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateChangeListeners)) {
                        l.onScrollStart(holder, currentItem);
                    }
                }
            }
        } else if (scrolling) {
            scrolling = false;
            int newItem = targetItem != NO_POSITION ? targetItem : centeredPosition();
            targetItem = NO_POSITION;
            setCurrentItem(newItem);
            ViewHolder holder = holderAt(currentItem);
            if (holder != null) {
                for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateChangeListeners)) {
                    l.onScrollEnd(holder, currentItem);
                }
            }
            dispatchPendingItemChange();
        }
    }

    /** scrollPosition: how far (-1..1 item widths) the current item is from the middle. */
    private void dispatchOnScroll() {
        if (scrollStateChangeListeners.isEmpty()) {
            return;
        }
        int newPosition = targetItem != NO_POSITION ? targetItem : centeredPosition();
        ViewHolder currentHolder = holderAt(currentItem);
        ViewHolder newHolder = holderAt(newPosition);
        float scrollPosition = 0f;
        if (currentHolder != null && currentHolder.itemView.getWidth() > 0) {
            View v = currentHolder.itemView;
            float middle = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
            float offset = (middle - (v.getLeft() + v.getRight()) / 2f) / v.getWidth();
            scrollPosition = Math.max(-1f, Math.min(1f, offset));
        }
        for (ScrollStateChangeListener<ViewHolder> l : new ArrayList<>(scrollStateChangeListeners)) {
            l.onScroll(scrollPosition, currentItem, newPosition, currentHolder, newHolder);
        }
    }

    /** Waits until the current item has a laid-out holder, then tells the listeners once. */
    private void dispatchPendingItemChange() {
        if (!itemChangePending || currentItem == NO_POSITION) {
            return;
        }
        ViewHolder holder = holderAt(currentItem);
        if (holder == null) {
            return;
        }
        itemChangePending = false;
        for (OnItemChangedListener<ViewHolder> l : new ArrayList<>(itemChangedListeners)) {
            l.onCurrentItemChanged(holder, currentItem);
        }
    }

    private int centeredPosition() {
        View snapView = snapHelper.findSnapView(layoutManager);
        return snapView == null ? NO_POSITION : getChildAdapterPosition(snapView);
    }

    @Nullable
    private ViewHolder holderAt(int position) {
        return position == NO_POSITION ? null : findViewHolderForAdapterPosition(position);
    }
}
