/*
 * Stand-in for TGFrame of the ZOLOZ (Toyger) face-liveness SDK: the camera frame type that
 * frame.processor.FrameProcessor takes. No member of it is used here.
 */
package com.alipay.zoloz.toyger.algorithm;

public class TGFrame {
}
