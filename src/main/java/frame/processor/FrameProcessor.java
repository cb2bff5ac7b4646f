/*
 * Abstract step that turns one TGFrame into bytes; each subclass defines the conversion using
 * format, scale, source tag and background flag.
 */
package frame.processor;

import com.alipay.zoloz.toyger.algorithm.TGFrame;

/**
 * Processing frame
 */

public abstract class FrameProcessor {
    public abstract byte[] process(TGFrame tgFrame, int imageFormat, float scale, String from, boolean isBg);
}
