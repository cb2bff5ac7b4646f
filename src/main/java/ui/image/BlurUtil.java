/*
 * Blurs a bitmap in place with RenderScript's built-in blur: the pixels are copied into an input
 * allocation, blurred into an output allocation of the same type, and copied back over the
 * original, which is also returned.
 */
package ui.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class BlurUtil {

    @TargetApi(17) public static Bitmap blur(Context context, Bitmap image, int blurRadius) throws RSRuntimeException {
        RenderScript renderScript = null;
        try {
            renderScript = RenderScript.create(context);

            Allocation input = Allocation.createFromBitmap(renderScript, image, Allocation.MipmapControl.MIPMAP_NONE,
                    Allocation.USAGE_SCRIPT);
            Allocation output = Allocation.createTyped(renderScript, input.getType());

            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            script.setInput(input);
            // The radius is in pixels, and the intrinsic accepts values above 0 up to 25.
            script.setRadius(blurRadius);
            script.forEach(output);

            output.copyTo(image);
        } finally {
            // This runs whether or not a step above throws, so the context is freed in every case.
            if (renderScript != null) {
                renderScript.destroy();
            }
        }

        return image;
    }

}
