/*
 * Blurs a bitmap's red, green and blue channels with a stack blur. A horizontal pass writes
 * per-channel averages into the r, g and b arrays, then a vertical pass over those arrays writes
 * the final colours back into pix, keeping each pixel's alpha. Both passes slide a weighted window
 * and update running sums per step instead of re-summing the whole window. BlurHelper calls it
 * with canReuseInBitmap true.
 */
package ui.image;

import android.graphics.Bitmap;

public class StackBlur {
    // Stack blur over the RGB channels; the alpha channel of each pixel is kept.
    public static Bitmap blur(Bitmap bitmap, int radius, boolean canReuseInBitmap) {
        // With canReuseInBitmap the input is modified in place and returned; otherwise a mutable
        // copy is blurred and the input is left untouched. A radius below 1 returns null, after
        // any copy has been made.
        Bitmap result;
        if (canReuseInBitmap) {
            result = bitmap;
        } else {
            result = bitmap.copy(bitmap.getConfig(), true);
        }
        if (radius < 1) {
            return null;
        }
        int width = result.getWidth();
        int height = result.getHeight();
        int pixelCount = width * height;
        int[] pix = new int[pixelCount];
        result.getPixels(pix, 0, width, 0, 0, width, height);

        int i;
        int c;
        int widthMinus1 = width - 1;
        int heightMinus1 = height - 1;
        int radiusPlus = radius + radius + 1;
        int[] r = new int[pixelCount];
        int[] g = new int[pixelCount];
        int[] b = new int[pixelCount];
        int rsum;
        int gsum;
        int bsum;
        int p, longerSide = Math.max(width, height);
        // Caches the clamped index of the pixel entering the window; it is filled during the first
        // row for the horizontal pass and the first column for the vertical one, so it is sized
        // for the longer side.
        int[] vmin = new int[longerSide];
        // Window weights run 1, 2, ..., radius+1, ..., 2, 1 and add up to (radius+1)^2, which is
        // divsum squared; dv divides a weighted sum by that total through a lookup. For radius 25,
        // divsum is 26 and the total is 676, so an all-200 red window gives rsum 135200 and
        // dv[135200] is 200.
        int divsum = (radiusPlus + 1) >> 1;
        int[] dv = new int[256 * divsum * divsum];

        for (i = 0; i < dv.length; i++) {
            dv[i] = (i / (divsum * divsum));
        }

        // Ring buffer of the colours currently in the window; stackPointer marks the centre entry.
        int[][] stack = new int[radiusPlus][3];
        int stackPointer;
        int stackStart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routsum;
        int goutsum;
        int boutsum;
        int rinsum;
        int ginsum;
        int binsum;
        int yi = 0;
        int y1 = 0;

        for (int y = 0; y < height; y++) {
            rsum = gsum = bsum = routsum = goutsum = boutsum = rinsum = ginsum = binsum = 0;
            // Seeds the window for pixel 0, with indexes clamped so positions left of the edge
            // repeat the first column; entries right of centre go to the in-sums, the centre and
            // left ones to the out-sums.
            for (i = -radius; i <= radius; i++) {
                c = pix[y * width + Math.min(widthMinus1, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = ((c & 0xff_00_00) >> 16);
                sir[1] = ((c & 0x00_ff_00) >> 8);
                sir[2] = (c & 0x00_00_ff);
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }
            }
            stackPointer = radius;
            for (int x = 0; x < width; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                // Slides by one. Subtracting the out-sum lowers each left-half weight; the oldest
                // entry leaves and the entering pixel takes its slot; adding the in-sum raises
                // each right-half weight; the new centre then moves from the in-sums to the
                // out-sums.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                stackStart = stackPointer - radius + radiusPlus;
                sir = stack[stackStart % radiusPlus];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                if (y == 0) {
                    // The entering pixel is radius+1 to the right, clamped to the last column:
                    // width 10 with radius 25 gives 9 for every x.
                    vmin[x] = Math.min(x + radius + 1, widthMinus1);
                }
                c = pix[y1 + vmin[x]];
                sir[0] = (c & 0xff_00_00) >> 16;
                sir[1] = (c & 0x00_ff_00) >> 8;
                sir[2] = (c & 0x00_00_ff);

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackPointer = (stackPointer + 1) % radiusPlus;
                sir = stack[(stackPointer) % radiusPlus];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi++;
            }
            y1 += width;
        }
        for (int x = 0; x < width; x++) {
            rinsum = ginsum = binsum = boutsum = routsum = goutsum = 0;
            int yp = -radius * width;
            rsum = 0;
            bsum = 0;
            gsum = 0;
            for (int i1 = -radius; i1 <= radius; i1++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i1 + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i1);

                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;

                if (i1 > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                }

                // Stops advancing at the last row, so an image shorter than the window repeats its
                // bottom row instead of reading past the array.
                if (i1 < heightMinus1) {
                    yp += width;
                }
            }
            yi = x;
            stackPointer = radius;

            for (int y = 0; y < height; y++) {
                // Keeps the original alpha bits and replaces the colour channels with the blurred
                // averages.
                pix[yi] = (0xff_00_00_00 & pix[yi])
                        | (dv[rsum] << 16)
                        | (dv[gsum] << 8)
                        | dv[bsum];

                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;

                stackStart = stackPointer - radius + radiusPlus;
                sir = stack[stackStart % radiusPlus];

                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];

                if (x == 0) {
                    vmin[y] = Math.min(y + r1, heightMinus1) * width;
                }
                p = x + vmin[y];

                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];

                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];

                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;

                stackPointer = (stackPointer + 1) % radiusPlus;
                sir = stack[stackPointer];

                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];

                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];

                yi += width;
            }
        }
        result.setPixels(pix, 0, width, 0, 0, width, height);
        return result;
    }
}
