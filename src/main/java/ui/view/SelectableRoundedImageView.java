/*
 * Clips its drawing to a rectangle with a separate radius at each corner, rebuilding the clip path
 * from the current size on every draw, and can force its measured height to equal its measured
 * width.
 */
package ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A picture with its own radius at each corner, optionally kept square (as high as it is wide).
 */
public class SelectableRoundedImageView extends AppCompatImageView {
    /**
     * Four x/y radius pairs in pixels, in the order Path.addRoundRect expects: top left, top
     * right, bottom right, bottom left.
     */
    private final float[] radii = new float[8];
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private boolean square;

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSqure(boolean square) {
        this.square = square;
        requestLayout();
    }

    /**
     * Radii in dp, clockwise from the top left corner.
     */
    public void setCornerRadiiDP(float leftTop, float rightTop, float rightBottom, float leftBottom) {
        float density = getResources().getDisplayMetrics().density;
        float[] corners = {leftTop, rightTop, rightBottom, leftBottom};
        for (int i = 0; i < corners.length; i++) {
            // Each corner gets the same x and y radius. Example: 8 dp at density 2 gives 16 px in
            // both slots of that corner.
            radii[2 * i] = radii[2 * i + 1] = corners[i] * density;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (square) {
            // The height the spec allowed is dropped in favour of the width.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clip.reset();
        clip.addRoundRect(bounds, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
