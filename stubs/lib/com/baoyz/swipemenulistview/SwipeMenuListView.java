// Stand-in for SwipeMenuListView (com.baoyz.swipemenulistview): a ListView whose rows slide sideways to show a
// menu built by the SwipeMenuCreator. A tap on a menu button goes to the OnMenuItemClickListener with the row's
// position in the adapter set on the list (headers not counted); the menu closes unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /** Swipe to the left; the menu sits at the right. */
    public static final int DIRECTION_LEFT = 1;
    /** Swipe to the right; the menu sits at the left. */
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mSwiping;
    private MenuRow mTouchRow;
    private MenuRow mOpenRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    /**
     * Only this listener exists here; the library's swipe and menu-state listeners are absent.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    private MenuRow rowAt(float x, float y) {
        int index = pointToPosition((int) x, (int) y);
        if (index == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(index - getFirstVisiblePosition());
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    private boolean isSideways(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mTouchRow = rowAt(ev.getX(), ev.getY());
                // touching another row closes the open menu
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.close();
                    mOpenRow = null;
                }
                if (mTouchRow != null) {
                    mTouchRow.startScrollX = mTouchRow.getScrollX();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchRow != null && isSideways(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!mSwiping && mTouchRow != null && isSideways(ev)) {
                    mSwiping = true;
                    // stop the list's own press and scroll handling
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mSwiping) {
                    mTouchRow.slideTo(mTouchRow.startScrollX + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mSwiping) {
                    mSwiping = false;
                    mOpenRow = mTouchRow.settle() ? mTouchRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** One list row: the adapter's view with the menu beside it, shown by scrolling the row sideways. */
    private class MenuRow extends ViewGroup {

        private final SwipeMenu menu;
        private final LinearLayout menuView;
        private View content;
        private int position;
        private int startScrollX;

        MenuRow(SwipeMenu menu) {
            super(SwipeMenuListView.this.getContext());
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItem(i);
                TextView button = new TextView(getContext());
                button.setGravity(Gravity.CENTER);
                button.setText(item.getTitle());
                button.setTextColor(item.getTitleColor());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setBackground(item.getBackground());
                final int index = i;
                // Buttons are title-only TextViews; an item icon, which the library draws, has no
                // place here.
                button.setOnClickListener(v -> onMenuButtonClick(index));
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
        }

        void setContent(View view) {
            if (view != content) {
                if (content != null) {
                    removeView(content);
                }
                content = view;
                addView(view, 0);
            }
        }

        private int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void slideTo(int scrollX) {
            int width = menuWidth();
            int x = mDirection == DIRECTION_LEFT ? Math.max(0, Math.min(scrollX, width)) : Math.max(-width, Math.min(scrollX, 0));
            scrollTo(x, 0);
        }

        /** Opens the menu if it is more than half out, else closes it; returns whether it is open. */
        boolean settle() {
            boolean open = menuWidth() > 0 && Math.abs(getScrollX()) * 2 > menuWidth();
            // Snaps open or shut with scrollTo, whereas the library animates this with a Scroller.
            // A fast fling also does not open the menu here, as it does in the library.
            scrollTo(open ? mDirection * menuWidth() : 0, 0);
            return open;
        }

        void close() {
            scrollTo(0, 0);
        }

        private void onMenuButtonClick(int index) {
            boolean keepOpen = mOnMenuItemClickListener != null
                    && mOnMenuItemClickListener.onMenuItemClick(position, menu, index);
            if (!keepOpen) {
                close();
                if (mOpenRow == this) {
                    mOpenRow = null;
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            LayoutParams lp = content.getLayoutParams();
            content.measure(getChildMeasureSpec(widthMeasureSpec, 0, lp == null ? LayoutParams.MATCH_PARENT : lp.width),
                    getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
            int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
            int height = content.getMeasuredHeight();
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            int menuLeft = mDirection == DIRECTION_LEFT ? width : -menuWidth();
            menuView.layout(menuLeft, 0, menuLeft + menuWidth(), height);
        }
    }

    /** Wraps the list's adapter so each row gets a swipe menu. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                row.close();
                if (mOpenRow == row) {
                    mOpenRow = null;
                }
                row.setContent(adapter.getView(position, row.content, parent));
            } else {
                // No view type is set on the menu before the creator runs, unlike the library,
                // which gives it the row's adapter view type.
                SwipeMenu menu = new SwipeMenu(getContext());
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(menu);
                row.setContent(adapter.getView(position, null, parent));
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }
    }
}
