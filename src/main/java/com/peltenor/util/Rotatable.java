/*
 * Turns touch drags into 3D rotation of a target view around X (vertical drags), Y (horizontal
 * drags) or both. Each move converts the touch position to an angle, adds the delta to the view's
 * rotation, may swap a front view and a back view by facing, and reports the angles to a listener.
 * On release, each active axis animates to the nearest multiple of 180 degrees, and the stored
 * angles are refreshed from the view.
 */
package com.peltenor.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.IntDef;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

public class Rotatable implements View.OnTouchListener {

    /**
     * UP rotates around X, RIGHT around Y, and BOTH around either axis. The side field defaults to
     * BOTH.
     */
    @IntDef({RIGHT, UP, BOTH})
    public @interface Direction {
    }

    @IntDef({FRONT, BACK})
    public @interface Side {
    }

    /**
     * FRONT and BACK record which of frontView and backView is currently visible.
     */
    private static final int FRONT = 3;
    private static final int BACK = 4;

    private static final int RIGHT = 2;//向右旋转
    private static final int UP = 1;//向上旋转
    private static final int BOTH = 0;//有可能向上 有可能向右

    /**
     * These hold the previous and latest drag positions after the toAngleX or toAngleY conversion.
     * Their difference is what gets added to the rotation.
     */
    private float startX, startY, currentX, currentY;

    /**
     * These mirror the view's rotation after each move and after the snap animation. Visibility
     * and the listener read them.
     */
    private float lastRotationX, lastRotationY;//记录当前旋转的x轴角度和y轴角度
    /**
     * -1 means the display size has not been read yet; initScreenSize fills it lazily.
     */
    private int screenWidth = -1, screenHeight = -1;
    private float widthRatio;//宽比例
    private float heightRatio;//高比例
    /**
     * -1 marks the drag range as unmeasured. It is set on the first move of a gesture and reset
     * after release.
     */
    private float moveRangeX = -1, moveRangeY = -1;

    private boolean pendingSwitch;
    private @Direction
    int side = BOTH;
    private View frontView;
    private View backView;
    private boolean enabled;

    private int visibleState = FRONT;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // When disabled it returns false, so the touch goes to other handlers. When enabled it
        // returns true for every action.
        if (enabled) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);//控制startX,startY,currentX,currentY等值
                    applyRotation();//修改旋转角度
                    if (pendingSwitch) {
                        updateVisibility(side);//切换正反面
                    }
                    notifyListener();//修改布局中的rotationXY值
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    // A cancelled gesture snaps the same way a lifted finger does.
                    animateToNearest();
                    break;
            }
            return true;
        }
        return false;

    }

    private void onTouchDown(MotionEvent event) {
        // X rotation follows the vertical position and Y rotation the horizontal one.
        if (isRotatingX()) {
            startY = toAngleY(event.getRawY());
        }
        if (isRotatingY()) {
            startX = toAngleX(event.getRawX());
        }
    }

    private float toAngleX(float d) {
        if (widthRatio != -1 && moveRangeX != -1) {
            // The value scales proportionally to degrees. For example, with widthRatio 1 and
            // moveRangeX 540, d 270 gives 270 × 180 / 540 = 90.
            return widthRatio * d * 180 / moveRangeX;
        } else if (heightRatio != -1) {
            return d * 180 / heightRatio;
        } else {
            return d;
        }
    }

    private float toAngleY(float d) {
        if (widthRatio != -1 && moveRangeY != -1) {
            return widthRatio * d * 180 / moveRangeY;
        } else if (heightRatio != -1) {
            return d * 180 / heightRatio;
        } else {
            return d;
        }
    }

    private void onTouchMove(MotionEvent event) {
        if (isRotatingX()) {
            if (widthRatio != -1 && moveRangeY == -1) {
                // On the first move, the range is the distance from startY to the screen edge in
                // the drag direction. With height 1920, startY 600 and a downward drag, it is
                // 1320; dragging up it is 600.
                moveRangeY = event.getRawY() - startY > 0 ? getScreenHeight() - startY : startY;
                startY = toAngleY(startY);

            }
            currentY = toAngleY(event.getRawY());
        }
        if (isRotatingY()) {
            if (widthRatio != -1 && moveRangeX == -1) {
                moveRangeX = event.getRawX() - startX > 0 ? getScreenWidth() - startX : startX;
                startX = toAngleX(startX);
            }
            currentX = toAngleX(event.getRawX());
        }
    }

    private int getScreenWidth() {
        if (screenWidth == -1) {
            initScreenSize();
        }
        return screenWidth;
    }

    private int getScreenHeight() {
        if (screenHeight == -1) {
            initScreenSize();
        }
        return screenHeight;
    }

    private void initScreenSize() {
        // Needs targetView to be set, since its context supplies the window manager.
        WindowManager wm = (WindowManager) targetView.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metric = new DisplayMetrics();
        display.getMetrics(metric);
        screenWidth = metric.widthPixels;
        screenHeight = metric.heightPixels;
    }

    private boolean isRotatingX() {
        return side == UP || side == BOTH;
    }

    private boolean isRotatingY() {
        return side == RIGHT || side == BOTH;
    }

    private void applyRotation() {
        if (isRotatingX()) {
            // Java's % keeps the dividend's sign, so the angle stays in (-360, 360); for example,
            // 350 + 20 gives 10. Dragging up (startY above currentY) increases rotationX.
            float rotationX = (targetView.getRotationX() + (startY - currentY)) % 360;
            targetView.setRotationX(rotationX);
            lastRotationX = rotationX;
            // Moving start to current makes each move apply only the increment since the previous
            // event.
            startY = currentY;
        }
        if (isRotatingY()) {
            float rotationY;
            // The sign of the horizontal delta flips while the X angle is outside the front-facing
            // ranges.
            if (isFrontFacing(lastRotationX)) {
                rotationY = (targetView.getRotationY() + (currentX - startX)) % 360;
            } else {
                rotationY = (targetView.getRotationY() - (currentX - startX)) % 360;
            }
            targetView.setRotationY(rotationY);
            lastRotationY = rotationY;
            startX = currentX;
        }
    }

    private boolean isFrontFacing(float rotation) {

        // Front-facing means within 90 degrees of 0, 360 or -360, with the bounds included. For
        // example, 300 is front, while 180 and -100 are not.
        return -270 >= rotation && rotation >= -360
                || -90 <= rotation && rotation <= 90
                || 270 <= rotation && rotation <= 360;

    }

    private void updateVisibility(@Direction int side) {
        boolean front = false;

        // With a single axis, the front shows when both axes agree. For example, X 180 and Y 180
        // are both back-facing, which gives front.
        if (side == RIGHT) {
            front = isFrontFacing(lastRotationY);
            front = isFrontFacing(lastRotationX) ? front : !front;
        }

        if (side == UP) {
            front = isFrontFacing(lastRotationX);
            front = isFrontFacing(lastRotationY) ? front : !front;
        }

        // Front only for the listed pairings: one axis in (-90, 90) with the other near 0 or ±360,
        // or both axes near ±180. All bounds are strict.
        if (side == BOTH) {
            front = (lastRotationX > -90 && lastRotationX < 90 && lastRotationY > -90 && lastRotationY < 90) ||
                    (lastRotationX > -90 && lastRotationX < 90 && lastRotationY > -360 && lastRotationY < -270) ||
                    (lastRotationX > -360 && lastRotationX < -270 && lastRotationY > -90 && lastRotationY < 90) ||
                    (lastRotationX > -90 && lastRotationX < 90 && lastRotationY > 270 && lastRotationY < 360) ||
                    (lastRotationX > 270 && lastRotationX < 360 && lastRotationY > -90 && lastRotationY < 90) ||
                    (lastRotationX > 90 && lastRotationX < 270 && lastRotationY > -270 && lastRotationY < -90) ||
                    (lastRotationX > -270 && lastRotationX < -90 && lastRotationY > 90 && lastRotationY < 270) ||
                    (lastRotationX > 90 && lastRotationX < 270 && lastRotationY > 90 && lastRotationY < 270) ||
                    (lastRotationX > -270 && lastRotationX < -90 && lastRotationY > -270 && lastRotationY < -90);
        }

        // The views are touched only when the computed side differs from visibleState.
        if ((front && visibleState == BACK) || (!front && visibleState == FRONT)) {
            frontView.setVisibility(front ? View.VISIBLE : View.GONE);
            backView.setVisibility(front ? View.GONE : View.VISIBLE);
            visibleState = front ? FRONT : BACK;
        }
    }

    private void notifyListener() {
        if (rotationListener != null) {
            rotationListener.onRotationChanged(lastRotationX, lastRotationY);
        }
    }

    private void updateRotation(boolean notify) {
        // The angles are re-read from the view because the animation changed them without going
        // through applyRotation.
        lastRotationX = targetView.getRotationX();
        lastRotationY = targetView.getRotationY();
        if (notify) {
            notifyListener();
        }

    }

    private View targetView;
    private RotationListener rotationListener;

    private void animateToNearest() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Each active axis gets its own animator, and playTogether runs them at once over 300 ms.
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());

        List<Animator> animatorList = new ArrayList<>();
        if (isRotatingY()) {
            animatorList.add(ObjectAnimator.ofFloat(targetView, View.ROTATION_Y, snapAngle(targetView.getRotationY())));
        }

        if (isRotatingX()) {
            animatorList.add(ObjectAnimator.ofFloat(targetView, View.ROTATION_X, snapAngle(targetView.getRotationX())));
        }

        animatorSet.playTogether(animatorList);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Runs after both snaps finish, so the listener receives the final snapped angles.
                updateRotation(true);
            }
        });
        animatorSet.start();

        // Resetting here, right after start, makes the next gesture measure its own range.
        moveRangeX = -1;
        moveRangeY = -1;
    }

    private float snapAngle(float r) {
        // Snaps to -360, -180, 0, 180 or 360. For example, 200 gives 180 and -100 gives -180.
        return r < -270 ? -360
                : (r < -90 && r > -270) ? -180
                : ((r > -90) && (r < 90)) ? 0
                : ((r > 90) && (r < 270)) ? 180
                : 360;
    }

    public interface RotationListener {
        void onRotationChanged(float x, float y);
    }
}
