/*
 * Builds pill-shaped level badges whose colour comes from named level lists in BaseConfig's
 * config: consumeLevels for user and spend levels, charmLevels for anchor levels and familyLevels
 * for family backgrounds. levelEntry picks the list entry, levelColor turns its nameColor into a
 * colour with a grey fallback, and Badge draws the fill and the optional white text. Each call
 * reads the config afresh, so a badge built before the config arrives is grey.
 */
package image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import global.BaseConfig;

/**
 * Level badges: a rounded tag in the colour the server's level list gives the level (the entry
 * with the highest level not above it), with the level number unless the caller writes it.
 */
public class BadgeDrawables {
    /**
     * Opaque grey, used when no entry fits the level or its nameColor parses to 0 or fails to
     * parse.
     */
    private static final int DEFAULT_COLOR = 0xFF9E9E9E;

    public static Drawable getLevelDrawable(Context context, int level, boolean plain) {
        // With plain set the badge has no text; otherwise level 5 gives "Lv5".
        return new Badge(context, levelColor("consumeLevels", level), plain ? null : "Lv" + level);
    }

    public static void setConsumeLevel(Context context, int level, ImageView view) {
        view.setImageDrawable(getLevelDrawable(context, level, false));
    }

    /**
     * Uses the same consumeLevels list and text as setConsumeLevel.
     */
    public static void setSpendLevel(Context context, int level, ImageView view) {
        view.setImageDrawable(getLevelDrawable(context, level, false));
    }

    public static Drawable getCharmLevelDrawable(Context context, int level, boolean plain) {
        return new Badge(context, levelColor("charmLevels", level), plain ? null : "Lv" + level);
    }

    public static Drawable getLevelBackground(Context context, int familyLevel) {
        // Always built without text.
        return new Badge(context, levelColor("familyLevels", familyLevel), null);
    }

    public static Drawable getSpendLevelBackground(Context context, int level, boolean plain) {
        return getLevelDrawable(context, level, plain);
    }

    public static Drawable getAnchorLevelBackground(Context context, int level, boolean plain) {
        return getCharmLevelDrawable(context, level, plain);
    }

    /**
     * The name colour of the user level, or 0 when the server's list gives none.
     */
    public static int getLevelColor(int consumeLevel) {
        // Unlike levelColor, this returns 0 instead of the grey fallback, including when nameColor
        // cannot be parsed.
        JSONObject entry = levelEntry("consumeLevels", consumeLevel);
        return entry == null ? 0 : getColor(entry.optString("nameColor"));
    }

    private static JSONObject levelEntry(String list, int level) {
        JSONArray levels = BaseConfig.getConfig().optJSONArray(list);
        JSONObject best = null;
        // With levels 1, 10 and 20, level 15 picks 10 and level 0 picks none. Among equal levels
        // the first one stays, because the test is strictly greater; a missing level field reads
        // as 0.
        for (int i = 0; levels != null && i < levels.length(); i++) {
            JSONObject entry = levels.optJSONObject(i);
            if (entry != null && entry.optInt("level") <= level
                    && (best == null || entry.optInt("level") > best.optInt("level"))) {
                best = entry;
            }
        }
        return best;
    }

    private static int levelColor(String list, int level) {
        JSONObject entry = levelEntry(list, level);
        int color = entry == null ? 0 : getColor(entry.optString("nameColor"));
        return color == 0 ? DEFAULT_COLOR : color;
    }

    private static int getColor(String color) {
        try {
            // Unknown colour strings throw IllegalArgumentException and map to 0, which levelColor
            // then replaces with the grey.
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    /**
     * One Paint serves both the fill and the text.
     */
    private static class Badge extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;
        private final float density;

        Badge(Context context, int color, String text) {
            this.text = text;
            density = context.getResources().getDisplayMetrics().density;
            paint.setColor(color);
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            RectF bounds = new RectF(getBounds());
            int color = paint.getColor();
            // A corner radius of half the height rounds both ends into a pill.
            canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
            if (text != null) {
                // The text is drawn in white and the fill colour restored afterwards, because the
                // next draw fills with whatever colour the paint holds.
                paint.setColor(Color.WHITE);
                // Shifts the baseline so the glyphs sit centred: with an ascent of -10 and a
                // descent of 3, the baseline lands 3.5 px below the centre.
                canvas.drawText(text, bounds.centerX(), bounds.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
                paint.setColor(color);
            }
        }

        @Override
        public int getIntrinsicWidth() {
            // 32 by 14 dp; at density 2 that is 64 by 28 px.
            return (int) (32 * density);
        }

        @Override
        public int getIntrinsicHeight() {
            return (int) (14 * density);
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Translucent because the rounded corners leave transparent pixels.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
