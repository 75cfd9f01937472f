// Stand-in for the CircleButton library, which no registry here serves (see README).
package at.markushi.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An ImageView that draws a round button behind its image, darker while it is pressed. */
public class CircleButton extends ImageView {

    /**
     * Fixed colours: layout attributes such as cb_color are ignored, unlike the library, which
     * reads them.
     */
    private static final int COLOR = 0xFF90CAF9;
    private static final int PRESSED_COLOR = 0xFF1E88E5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_INSIDE);
        setClickable(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(isPressed() ? PRESSED_COLOR : COLOR);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        super.onDraw(canvas);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
