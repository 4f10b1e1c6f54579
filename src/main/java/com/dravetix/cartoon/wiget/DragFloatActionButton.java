/*
 * A text view the user can drag around the screen while it still works as a normal clickable view.
 * init reads the screen metrics once; nothing in this class refreshes them. onTouchEvent tracks
 * raw screen coordinates from DOWN through MOVE. It moves the view by each delta, clamped between
 * the status bar and a 70 dp strip kept free at the bottom. A gesture counts as a drag only after
 * the finger first travels 10 px or more. During a drag the event is consumed, so the view's click
 * does not fire when the finger lifts.
 */
package com.dravetix.cartoon.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

import com.elnorex.magicshow.util.ScreenUtils;

public class DragFloatActionButton extends AppCompatTextView {

    /**
     * isDrag is true while the current gesture has moved the view. isFirstMove is true until the
     * touch slop is passed.
     */
    private boolean isDrag;
    private int lastX, lastY;
    private int screenWidth, screenWidthHalf, screenHeight;
    private int statusHeight, virtualHeight, bottomADHeight;
    private boolean isFirstMove = true;

    public DragFloatActionButton(Context context) {
        super(context);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        screenWidth = ScreenUtils.getScreenWidth(getContext());
        screenWidthHalf = screenWidth / 2;
        screenHeight = ScreenUtils.getScreenHeight(getContext());
        statusHeight = ScreenUtils.getStatusHeight(getContext());
        virtualHeight = ScreenUtils.getVirtualBarHeigh(getContext());
        // Height kept clear at the bottom of the screen. The view cannot be dragged into this
        // strip.
        bottomADHeight = ScreenUtils.dp2px(getContext(), 70.0F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                isDrag = false;
                isFirstMove = true;
                // Stops a parent, such as a scrolling container, from taking over the gesture, so
                // MOVE events keep arriving here.
                getParent().requestDisallowInterceptTouchEvent(true);
                lastX = rawX;
                lastY = rawY;
                Log.e("down---->", "getX=" + getX() + "；screenWidthHalf=" + screenWidthHalf);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                isDrag = true;
                int dx = rawX - lastX;
                int dy = rawY - lastY;
                // Example: dx=3, dy=4 gives 5, still a tap. dx=6, dy=8 gives 10, which starts a
                // drag.
                int distance = (int) Math.sqrt(dx * dx + dy * dy);
                Log.e("distance---->", distance + "");
                // The slop only applies before the first real move. Once dragging, even 1 px
                // deltas move the view.
                if (distance < 10 && isFirstMove) {
                    // lastX and lastY are not updated here, so small moves add up from the DOWN
                    // point until they pass 10 px.
                    isDrag = false;
                } else {
                    isFirstMove = false;
                    // Raw screen coordinates are used because event-local coordinates shift as the
                    // view itself moves.
                    float x = getX() + dx;
                    float y = getY() + dy;
                    if (x < 0) {
                        x = 0;
                    } else if (x > screenWidth - getWidth()) {
                        x = screenWidth - getWidth();
                    }
                    if (y < statusHeight) {
                        y = statusHeight;
                    }
                    // Applied after the top clamp, so on a screen too short for both, the bottom
                    // limit wins. Example: height 1920, status 60, view 150, strip 210 gives a
                    // maximum y of 1500.
                    if (y > screenHeight - statusHeight - getHeight() - bottomADHeight) {
                        y = screenHeight - statusHeight - getHeight() - bottomADHeight;
                    }
                    setX(x);
                    setY(y);
                    // Each following delta is taken from this move, not from DOWN.
                    lastX = rawX;
                    lastY = rawY;
                    Log.e("move---->", "getX=" + getX() + "；screenWidthHalf=" + screenWidthHalf + " " + isDrag + "  statusHeight=" + statusHeight + " virtualHeight" + virtualHeight + " screenHeight" + screenHeight + "  getHeight=" + getHeight() + " y" + y);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                isFirstMove = true;
                if (isDrag) {
                    // Clears the pressed look that super set on DOWN, since super does not see
                    // this UP.
                    setPressed(false);
                }
                Log.e("ACTION_UP---->", "getX=" + getX() + "；screenWidthHalf=" + screenWidthHalf);
                Log.e("up---->", "isDrag = " + isDrag);
                break;
            }
        }
        // When dragging, super is skipped, so no click is performed. Otherwise normal press and
        // click handling applies.
        return isDrag || super.onTouchEvent(event);
    }
}
