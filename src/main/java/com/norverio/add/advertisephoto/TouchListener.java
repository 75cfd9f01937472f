/*
 * Moves and scales the editor's photo by rebuilding its image matrix on every move from a baseline
 * saved when the gesture began. Because each move starts again from that baseline, the change
 * always measures from the gesture's start and never compounds. A down event starts a drag, and a
 * second finger far enough away switches to a pinch. Lifting any finger ends the gesture.
 */
package com.norverio.add.advertisephoto;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Set on the editor's photo: one finger drags it, two fingers pinch-zoom it, through the image's
 * matrix. The first touch hides the hint, and a move or zoom marks the poster unsaved.
 */
public class TouchListener implements View.OnTouchListener {

    /**
     * Gesture modes. The mode returns to NONE whenever any finger lifts, so a finger still down
     * moves nothing until a new down event.
     */
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /** Two fingers closer than this, in pixels, give no usable zoom. */
    private static final float MIN_SPACING = 10f;

    private final ImageView hint;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldSpacing;
    private int mode = NONE;

    public TouchListener(Activity activity, ImageView hint) {
        this.hint = hint;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        hint.setVisibility(View.GONE);

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(view.getImageMatrix());
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldSpacing = spacing(event);
                // At MIN_SPACING or closer the mode is left as it was, so a drag goes on from its
                // own baseline and start point.
                if (oldSpacing > MIN_SPACING) {
                    savedMatrix.set(view.getImageMatrix());
                    // The pivot is the midpoint of pointers 0 and 1: (100,100) and (200,100) give
                    // (150,100).
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Restarting from savedMatrix makes the offset absolute: a down at (10,10) then a
                // move to (60,40) translates by (50,30), whatever moves came between.
                matrix.set(savedMatrix);
                if (mode == DRAG) {
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    // oldSpacing is above MIN_SPACING here, so the ratio is finite: fingers going
                    // from 100 apart to 200 apart give scale 2.
                    float scale = spacing(event) / oldSpacing;
                    matrix.postScale(scale, scale, mid.x, mid.y);
                } else {
                    // This break leaves the whole switch, so with no gesture active neither the
                    // matrix nor the save flag changes.
                    break;
                }
                // The view applies setImageMatrix only in MATRIX scale type.
                view.setScaleType(ImageView.ScaleType.MATRIX);
                view.setImageMatrix(matrix);
                CreatePosterActivity.saveFlag = true;
                break;
            default:
                break;
        }
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // listener.
        return true;
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
