/*
 * Turns a drag across a 3×3 grid, laid out from the view's current size, into an ordered list of
 * indices 0–8. onTouchEvent passes each finger position to selectPoints, and onDraw renders the
 * list with the error flag choosing the colour. The preference helpers never touch the drawing
 * state; they only compare strings stored under caller-given keys.
 */
package com.quanerel.fileexploer.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 九宫格手势密码控件：手指划过的点依次选中并连线，抬起时把所选点的序号（如 "0125"）交给
 * OnCompleteListener。手势按调用者给出的键名保存在 SharedPreferences 中。
 * 画完一次后不再接受触摸，直到 enableTouch() 或 hideLine 把它放开。
 */
public class LocusPassWordView extends View {
    private static final String PREFS_NAME = "gestureData";
    private static final int COLOR_NORMAL = Color.rgb(0x9E, 0x9E, 0x9E);
    private static final int COLOR_SELECTED = Color.rgb(0x1E, 0x88, 0xE5);
    private static final int COLOR_ERROR = Color.rgb(0xE5, 0x39, 0x35);
    /** 标记错误后，错误的手势显示这么久再隐藏 */
    private static final long ERROR_SHOW_TIME = 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<Integer> selected = new ArrayList<Integer>();
    private OnCompleteListener mCompleteListener;
    /**
     * Cleared by a completed drawing; while false every event is refused, a new ACTION_DOWN
     * included.
     */
    private boolean isTouch = true;
    /**
     * True from ACTION_DOWN to ACTION_UP; while true, onDraw also draws the line from the last
     * point to the finger.
     */
    private boolean moving = false;
    private boolean error = false;
    private float lastX;
    private float lastY;

    /** 隐藏画出的手势线，并重新接受触摸；正在画的手势不受影响 */
    public Runnable hideLine = new Runnable() {
        @Override
        public void run() {
            if (!moving) {
                clearPassword();
            }
            enableTouch();
        }
    };

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    public LocusPassWordView(Context context) {
        super(context);
    }

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCompleteListener(OnCompleteListener listener) {
        mCompleteListener = listener;
    }

    private float pointX(int i) {
        // Columns sit at 1/6, 3/6 and 5/6 of the width: for 600 px, index 5 gives 5 % 3 = 2, so
        // 600 * 5 / 6 = 500.
        return getWidth() * (i % 3 * 2 + 1) / 6f;
    }

    private float pointY(int i) {
        return getHeight() * (i / 3 * 2 + 1) / 6f;
    }

    private float radius() {
        // A tenth of the shorter side, so a 600×900 view gives 60. Centres are at least a third of
        // that side apart, so circles never overlap.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = radius();
        int lineColor = error ? COLOR_ERROR : COLOR_SELECTED;
        paint.setStrokeWidth(r / 3);
        paint.setColor(lineColor);
        for (int k = 1; k < selected.size(); k++) {
            int from = selected.get(k - 1);
            int to = selected.get(k);
            canvas.drawLine(pointX(from), pointY(from), pointX(to), pointY(to), paint);
        }
        if (moving && !selected.isEmpty()) {
            int last = selected.get(selected.size() - 1);
            canvas.drawLine(pointX(last), pointY(last), lastX, lastY, paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? lineColor : COLOR_NORMAL);
            canvas.drawCircle(pointX(i), pointY(i), r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouch) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPassword();
                moving = true;
                // Starting from the touch point makes the first selectPoints call a zero-length
                // move: steps is 1 and only the down point is tested.
                lastX = x;
                lastY = y;
                selectPoints(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                selectPoints(x, y);
                break;
            case MotionEvent.ACTION_UP:
                selectPoints(x, y);
                moving = false;
                if (!selected.isEmpty()) {
                    isTouch = false;
                    if (mCompleteListener != null) {
                        mCompleteListener.onComplete(getDrawnPassword());
                    }
                }
                break;
            default:
                return false;
        }
        invalidate();
        // Returning true on ACTION_DOWN is what makes the MOVE and UP events of the gesture arrive
        // here.
        return true;
    }

    /**
     * 手指从上一个位置移到 (x, y)：沿途经过的点按经过的先后选中，每个点只选一次
     */
    private void selectPoints(float x, float y) {
        float r = radius();
        float dx = x - lastX;
        float dy = y - lastY;
        // Samples every half radius so a fast swipe cannot skip a circle. With r = 60, a 400 px
        // move gives 400 / 30 = 13.3, so 14 samples about 28.6 px apart, well under the 120 px
        // diameter.
        int steps = (int) (Math.hypot(dx, dy) / (r / 2)) + 1;
        for (int s = 1; s <= steps; s++) {
            float px = lastX + dx * s / steps;
            float py = lastY + dy * s / steps;
            for (int i = 0; i < 9; i++) {
                // A point is added the first time a sample lands inside its circle, which fixes
                // the order. Circles do not overlap, so one sample matches at most one new point.
                if (!selected.contains(i) && Math.hypot(px - pointX(i), py - pointY(i)) < r) {
                    selected.add(i);
                }
            }
        }
        lastX = x;
        lastY = y;
    }

    private String getDrawnPassword() {
        StringBuilder sb = new StringBuilder();
        // Indices are single digits, so the string has one character per point: 0, 3, 6, 7, 8
        // gives "03678".
        for (int i : selected) {
            sb.append(i);
        }
        return sb.toString();
    }

    public void clearPassword() {
        selected.clear();
        error = false;
        invalidate();
    }

    public void markError() {
        error = true;
        invalidate();
        // After a drawing, touch is already off, so the red gesture stays until hideLine clears it
        // and reopens the pad.
        postDelayed(hideLine, ERROR_SHOW_TIME);
    }

    public void enableTouch() {
        isTouch = true;
    }

    private SharedPreferences getPreferences() {
        return getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String getPassword(String key) {
        return getPreferences().getString(key, "");
    }

    public void setPassWord(String key, String password) {
        // commit writes synchronously, so a read right after this call sees the new value.
        getPreferences().edit().putString(key, password).commit();
    }

    public boolean isPasswordEmpty(String key) {
        return getPassword(key).equals("");
    }

    public boolean isPasswordSame(String key1, String key2) {
        return getPassword(key1).equals(getPassword(key2));
    }

    public boolean verifyPassword(String password, String key1, String key2) {
        return isPasswordSame(key1, key2) && password.equals(getPassword(key1));
    }
}
