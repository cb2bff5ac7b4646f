/*
 * Interpolates a Point along a quadratic Bézier curve from start to end, pulled toward a fixed
 * center point, as the value for a property animation.
 */
package ui.room.tool;

import android.animation.TypeEvaluator;

public class BezierEvaluator implements TypeEvaluator<Point> {
    private Point centerPoint;
    public BezierEvaluator (Point centerPoint){
        this.centerPoint = centerPoint;
    }

    @Override
    public Point evaluate(float v, Point startValue, Point endValue) {
        float t = 1 - v;

        float x = t * t * startValue.x + 2 * t * v * centerPoint.x
                + v * v * endValue.x;
        float y = t * t * startValue.y + 2 * t * v * centerPoint.y
                + v * v * endValue.y;

        // The int casts truncate toward zero.
        return new Point((int)x, (int)y);
    }
}
