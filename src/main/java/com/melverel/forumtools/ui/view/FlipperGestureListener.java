/*
 * Turns horizontal flings on the flipper into single page steps, stopping any automatic scrolling
 * before each step. Pages do not wrap, so a fling toward a page before the first or past the last
 * is ignored. Other gestures are either left unhandled or reported as handled without moving
 * anything.
 */
package com.melverel.forumtools.ui.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

final class FlipperGestureListener implements GestureDetector.OnGestureListener {

    final MyViewFlipper flipper;
    final Context context;

    FlipperGestureListener(MyViewFlipper flipper, Context context) {
        this.flipper = flipper;
        this.context = context;
    }
    
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int minFlingVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
        float distance = Math.abs(e1.getX() - e2.getX());
        // A fling counts only when the horizontal speed is above the platform's minimum fling
        // velocity and the finger travelled more than 85 pixels horizontally; slower or shorter
        // gestures change nothing.
        if(Math.abs(velocityX) > minFlingVelocity && distance  > 85){
            //Swing right.
            if(velocityX > 0 && flipper.currentPage > 0){
                MyViewFlipper.stopScroll(flipper);
                flipper.scrollToPage(flipper.currentPage - 1);
            }
            //Swing left.
            else if(velocityX < 0 && flipper.currentPage < flipper.getChildCount() - 1){
                MyViewFlipper.stopScroll(flipper);
                flipper.scrollToPage(flipper.currentPage + 1);
            }
        }
        // Returns true even when no page changed, so every fling is reported as handled.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	 // Drags are reported as handled, but the flipper is not moved while the finger drags.
    	 return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
}
