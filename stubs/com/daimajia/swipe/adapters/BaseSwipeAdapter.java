// Stands in for daimajia AndroidSwipeLayout (com.daimajia.swipe) adapters.BaseSwipeAdapter: a list adapter
// whose rows hold a SwipeLayout; it remembers which positions are open (recycled rows show their own
// state) and, in Single mode, closes the other rows when one opens.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseSwipeAdapter extends BaseAdapter {

    private Attributes.Mode mode = Attributes.Mode.Single;
    private final Set<Integer> mOpenPositions = new HashSet<>();
    private final List<SwipeLayout> mShownLayouts = new ArrayList<>();

    /** Id of the row's SwipeLayout. */
    public abstract int getSwipeLayoutResourceId(int position);

    /** Creates a new row. */
    public abstract View generateView(int position, ViewGroup parent);

    /** Binds the item at position to the row. */
    public abstract void fillValues(int position, View convertView);

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
        mOpenPositions.clear();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
            initialize(v, position);
        } else {
            updateConvertView(v, position);
        }
        fillValues(position, v);
        return v;
    }

    private void initialize(View target, int position) {
        final int resId = getSwipeLayoutResourceId(position);
        final SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        SwipeMemory memory = new SwipeMemory(position);
        swipeLayout.addSwipeListener(memory);
        swipeLayout.setTag(resId, memory);
        mShownLayouts.add(swipeLayout);
    }

    private void updateConvertView(View target, int position) {
        final int resId = getSwipeLayoutResourceId(position);
        final SwipeLayout swipeLayout = (SwipeLayout) target.findViewById(resId);
        if (swipeLayout == null) {
            throw new IllegalStateException("can not find SwipeLayout in target view");
        }
        SwipeMemory memory = (SwipeMemory) swipeLayout.getTag(resId);
        memory.position = position;
        if (mOpenPositions.contains(position)) {
            swipeLayout.open(false, false);
        } else {
            swipeLayout.close(false, false);
        }
    }

    private class SwipeMemory extends SimpleSwipeListener {
        int position;

        SwipeMemory(int position) {
            this.position = position;
        }

        @Override
        public void onOpen(SwipeLayout layout) {
            if (mode == Attributes.Mode.Single) {
                for (SwipeLayout s : new ArrayList<>(mShownLayouts)) {
                    if (s != layout) {
                        s.close();
                    }
                }
                mOpenPositions.clear();
            }
            mOpenPositions.add(position);
        }

        @Override
        public void onClose(SwipeLayout layout) {
            mOpenPositions.remove(position);
        }
    }
}
