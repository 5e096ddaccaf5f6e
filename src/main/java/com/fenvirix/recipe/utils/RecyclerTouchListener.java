/*
 * Detects taps on RecyclerView rows without consuming any touch. The gesture detector sees each
 * intercepted event that lands on a row, and a click is reported only when it recognises a
 * completed single tap. Interception is always declined, so scrolling and the rows' own clicks
 * keep working.
 */
package com.fenvirix.recipe.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a row into onItemClick with the row and its adapter position.
 */
public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;
    private final OnItemClickListener listener;

    public RecyclerTouchListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // of a tap, which is the only moment a click is reported.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        // A touch between rows finds no child, and the && then keeps the event from the detector.
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && gestureDetector.onTouchEvent(e)) {
            // The adapter position can be RecyclerView.NO_POSITION for a row that is being
            // removed.
            listener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // The list never intercepts, so the RecyclerView and its children still handle the gesture
        // and the two empty methods below are never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
