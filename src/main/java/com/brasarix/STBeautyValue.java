package com.brasarix;

/**
 * The beauty settings, stored as JSON by BeautyConfigStore. Values run from 0 to 1; the comments
 * give the SDK parameter each one is sent as (SenseRender). No filter is chosen by default.
 */
public class STBeautyValue {
    public float base_redden = 0.3f;               // 1
    public float base_smooth = 0.6f;               // 3
    public float base_whiten = 0.3f;               // 4
    public float professional_enlarge_eye = 0.2f;  // 5
    public float professional_shrink_face = 0.2f;  // 6
    public float professional_small_face = 0.1f;   // 7
    public float adjust_contrast;                  // 8
    public float adjust_saturation;                // 9
    public float base_dehighlight;                 // 10
    public float professional_narrow_face;         // 11
    public float professional_round_eye;           // 12
    public float adjust_sharp;                     // 14
    public String filter_style;
    public float filter_strength = 0.6f;
}
