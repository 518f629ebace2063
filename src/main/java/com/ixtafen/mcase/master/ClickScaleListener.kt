package com.ixtafen.mcase.master

import android.view.MotionEvent
import android.view.View
import android.view.animation.OvershootInterpolator

// Shrinks the view while pressed and springs it back on release
class ClickScaleListener(private val view: View, private val scale: Float, private val duration: Long) :
    View.OnTouchListener {


    /**
     * Restores full size with an overshoot; only ACTION_UP clicks, so a cancelled gesture never
     * fires a click.
     */
    private fun View.click(event: MotionEvent) {
        animate().scaleX(1f).scaleY(1f)
            .setInterpolator(OvershootInterpolator())
            .setDuration(duration).start()
        if (event.action == MotionEvent.ACTION_UP) {
            performClick()
        }
    }

    override fun onTouch(v: View?, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN ->
                view.animate().scaleX(scale).scaleY(scale)
                    .setDuration(duration).start()
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> view.click(event)
        }
        // Passes the event on so the view's own touch handling still runs, and returns its result.
        // A release has clicked already, so the view gets it as a cancel and does not click again.
        if (event.action == MotionEvent.ACTION_UP) {
            val cancel = MotionEvent.obtain(event).apply { action = MotionEvent.ACTION_CANCEL }
            return view.onTouchEvent(cancel).also { cancel.recycle() }
        }
        return view.onTouchEvent(event)
    }
}
