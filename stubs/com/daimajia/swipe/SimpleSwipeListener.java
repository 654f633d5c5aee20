// Stands in for daimajia AndroidSwipeLayout (com.daimajia.swipe) SimpleSwipeListener: a listener that
// does nothing, to override in part.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
