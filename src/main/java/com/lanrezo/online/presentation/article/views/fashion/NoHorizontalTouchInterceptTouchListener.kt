package com.lanrezo.online.presentation.article.views.fashion

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.MotionEvent.ACTION_CANCEL
import android.view.MotionEvent.ACTION_DOWN
import android.view.MotionEvent.ACTION_MOVE
import android.view.MotionEvent.ACTION_UP
import android.view.View
import android.view.View.OnTouchListener
import kotlin.math.abs

class NoHorizontalTouchInterceptTouchListener : OnTouchListener {

    private var mLastX = 0f
    private var mLastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, ev: MotionEvent) : Boolean {
        // && binds tighter than ||, so interception is blocked on DOWN, or on a MOVE just after a
        // reset.
        if (ev.action == ACTION_DOWN || ev.action == ACTION_MOVE && mLastX == 0f) {
            // если это первое событие или только что был сброс, то запрещаем перехват события
            v.parent.requestDisallowInterceptTouchEvent(true)
        } else if (ev.action == ACTION_MOVE && abs(mLastY - ev.y) > abs(mLastX - ev.x)) {
            // если вертикальный сдвиг больше горизонтального, то разрешаем перехват
            v.parent.requestDisallowInterceptTouchEvent(false)
        }

        // при отмене или отпускании сбрасываем последние координаты
        if (ev.action == ACTION_CANCEL || ev.action == ACTION_UP) {
            mLastX = 0f
            mLastY = 0f
        } else {
            mLastX = ev.x
            mLastY = ev.y
        }

        // Always false, so the event is never consumed here and the view still handles it.
        return false
    }
}
