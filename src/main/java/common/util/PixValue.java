/*
 * Converts dp or sp values to whole pixels using the system display metrics. The font constant
 * applies density-specific offsets instead of plain scaling.
 */
package common.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 像素单位
 */
public enum PixValue {
    dip {
        @Override
        public int valueOf(float dip) {
            // Example: 10 dp at density 1.5 gives 15 px.
            return Math.round(dip * displayMetrics.density);
        }
    },
    sp {
        @Override
        public int valueOf(float sp) {
            return Math.round(sp * displayMetrics.scaledDensity);
        }
    },
    font {
        @Override
        public int valueOf(float sp) {
            float density = displayMetrics.density;
            // Traces for 14 sp: density 2 gives 28; density 3 gives 42 − 12 = 30; density 1.5
            // gives 21 + 1 = 22. Any other density, such as 2.75, gives round(sp × density) − 5.
            // At density 3, a result below 10 after the offset becomes 12; for example, 6 sp gives
            // 18 − 12 = 6, which becomes 12.
            if (density == 2) {
                return Math.round(sp * density);
            } else if (density == 3) {
                return Math.round(sp * displayMetrics.density) - 12 >= 10 ? Math.round(sp * displayMetrics.density) -12: 12;
            } else if (density == 1.5) {
                return Math.round(sp * density) + 1;
            } else {
                return Math.round(sp * density) - 5;
            }
        }
    };

    /**
     * Read once from the system Resources when the enum loads and never refreshed, so later
     * changes to the display metrics are not seen.
     */
    public static DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

    public abstract int valueOf(float value);
}
