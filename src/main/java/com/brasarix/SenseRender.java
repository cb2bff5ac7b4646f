/*
 * Runs camera frames through three native image stages (face detection, beautify and stream
 * filter) from one shared instance. init stores the context and settings and loads the face model
 * on a background thread. onResume creates the beautify and filter handles, and onPause destroys
 * them and resets detection. For each frame, humanActionDetect stores a detection result that
 * beautifyProcessTexture passes to the beautify pass, and processFilter applies any pending filter
 * style or strength before it runs. mSTBeautyValue holds the settings these paths share, so reset
 * and re-creation can apply them again.
 */
package com.brasarix;

import android.content.Context;
import android.util.Log;

import com.sensetime.stmobile.STBeautifyNative;
import com.sensetime.stmobile.STMobileHumanActionNative;
import com.sensetime.stmobile.STMobileStreamFilterNative;
import com.sensetime.stmobile.model.STHumanAction;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class SenseRender {

    /**
     * Created on the first get call; nothing here clears it.
     */
    private static SenseRender instance;
    private String TAG = SenseRender.class.getSimpleName();

    //美颜
    private Context mContext;
    private STBeautifyNative mStBeautifyNative = new STBeautifyNative();
    /**
     * Read by initBeautyParams and initFilter and written by the setters. initFilter reads it
     * without a null check, so init or setSTBeautyValue must run before onResume.
     */
    private STBeautyValue mSTBeautyValue;

    //人脸检测
    private STMobileHumanActionNative mSTHumanActionNative = new STMobileHumanActionNative();
    /**
     * Guards mSTHumanActionNative across model loading, detection, destroy and reset, which run on
     * different threads.
     */
    private Object mHumanActionHandleLock = new Object();
    private int mHumanActionCreateConfig = 131568;
    private long mHumanActionDetectConfig = 101177407L;
    /**
     * Latest face result, passed into the beautify pass. After a successful pass it points at
     * mHumanActionBeautyOutput until the next detection replaces it.
     */
    private STHumanAction humanAction;
    private STHumanAction mHumanActionBeautyOutput = new STHumanAction();


    //滤镜
    private STMobileStreamFilterNative mSTMobileStreamFilterNative = new STMobileStreamFilterNative();
    /**
     * mSetFilterStyle and mSetFilterStrength are the wanted values; mFilterStyle and
     * mFilterStrength are the values last sent to the native filter.
     */
    private String mSetFilterStyle;
    private String mFilterStyle;
    private float mFilterStrength = 0.25f;
    private float mSetFilterStrength;

    private SenseRender(){

    }

    public static SenseRender get(){
        if (instance == null){
            instance = new SenseRender();
        }
        return instance;
    }

    /**
     * 初始化sdk
     */
    public void init(Context context, STBeautyValue beautyValue){
        // Kept so the background model loader can open assets.
        mContext = context;
        this.mSTBeautyValue = beautyValue;
        LogUtils.e(TAG, "sense checkLicense : " + STLicenseUtils.checkLicense(context));

        //初始化人脸检测
        initHumanAction();
    }

    /**
     * 获取sdk参数
     */
    public STBeautyValue getBeautyValue(){
        if (mSTBeautyValue == null){
            mSTBeautyValue = new STBeautyValue();
        }
        return mSTBeautyValue;
    }

    /**
     * 初始化美颜
     */
    public void initBeauty(){
        int result = mStBeautifyNative.createInstance();
        Log.i(TAG,"initBeauty the result is for initBeautify " + result);
        // Parameters are pushed only when creation returns zero.
        if (result == 0){
            initBeautyParams();
        }
    }

    /**
     * 初始化滤镜
     */
    public void initFilter(){
        int result = mSTMobileStreamFilterNative.createInstance();
        LogUtils.i(TAG, "filter create instance result %d", result);
        // Clearing the sent values makes the first processFilter send the stored settings to the
        // new handle; e.g. a stored strength of 0.5 differs from 0.0, so setParam(0, 0.5) runs. A
        // stored strength of 0.0 sends nothing.
        mFilterStyle = null;
        mFilterStrength = 0.0f;
        mSetFilterStyle = mSTBeautyValue.filter_style;
        mSetFilterStrength = mSTBeautyValue.filter_strength;
    }


    public void setBeautyParams(int key, float value){
        // The record is updated first so reset and onResume apply the same value again. An unknown
        // key leaves the record unchanged but still goes to the native side.
        changeBeautyItemValue(key, value);
        mStBeautifyNative.setParam(key, value);
    }

    public void humanActionDetect(ByteBuffer data, int width, int height){
        // array() needs a heap buffer; a direct ByteBuffer throws UnsupportedOperationException.
        // The lock keeps detection off the handle while it is being created or destroyed.
        synchronized (mHumanActionHandleLock){
            humanAction = mSTHumanActionNative.humanActionDetect(data.array(), 6,
                    mHumanActionDetectConfig, 0, width, height);
        }
    }

    public void destroyHandle(){
        synchronized (mHumanActionHandleLock){
            mSTHumanActionNative.destroyInstance();
        }
    }

    public int beautifyProcessTexture(int textureId, int width, int height, int textureOut){
        int result = -1;
        try{
            // If the call throws, result stays -1 and humanAction keeps the detection result.
            result = mStBeautifyNative.processTexture(textureId, width, height, 0,
                    this.humanAction, textureOut, mHumanActionBeautyOutput);
        }catch (Exception e){}
        if (result == 0){
            // On success the beautify output takes the place of the detection result.
            this.humanAction = mHumanActionBeautyOutput;
        }
        return result;
    }

    public int processFilter(int textureId, int width, int height, int textureOut){
        // Compares references, so the style is sent only when a different String object was set.
        if (mFilterStyle != mSetFilterStyle){
            mFilterStyle = mSetFilterStyle;
            mSTMobileStreamFilterNative.setStyle(mSetFilterStyle);
        }
        // Strength is sent only when it changed, which avoids a native call on every frame.
        if (mFilterStrength != mSetFilterStrength){
            mFilterStrength = mSetFilterStrength;
            mSTMobileStreamFilterNative.setParam(0, mFilterStrength);
        }
        int ret = -1;
        try {
            ret = mSTMobileStreamFilterNative.processTexture(textureId, width, height, textureOut);
        }catch (Exception e){}
        LogUtils.i(TAG, "filter strength: %f", mFilterStrength);
        return ret;
    }

    public void onResume(){
        // Recreates the handles that onPause destroyed; the beautify settings and the pending
        // filter values come from mSTBeautyValue.
        initBeauty();
        initFilter();
    }

    public void onPause(){
        mStBeautifyNative.destroyBeautify();
        mSTMobileStreamFilterNative.destroyInstance();
        synchronized (mHumanActionHandleLock){
            // Detection is reset rather than destroyed, so the loaded model stays for the next
            // resume.
            mSTHumanActionNative.reset();
        }
    }

    //重置参数
    public void reset(){
        // Reapplies the current record, not defaults; the filter setters then mark the stored
        // style and strength as pending.
        initBeautyParams();

        //重置滤镜强度和滤镜样式
        setFilterStyle(mSTBeautyValue.filter_style);
        setFilterStrength(mSTBeautyValue.filter_strength);
    }

    /**
     * 初始化美颜参数
     */
    private void initBeautyParams(){
        // These keys match the cases in changeBeautyItemValue, so a value set through
        // setBeautyParams is applied again here.
        mStBeautifyNative.setParam(1, mSTBeautyValue.base_redden);
        mStBeautifyNative.setParam(3, mSTBeautyValue.base_smooth);
        mStBeautifyNative.setParam(4, mSTBeautyValue.base_whiten);
        mStBeautifyNative.setParam(5, mSTBeautyValue.professional_enlarge_eye);
        mStBeautifyNative.setParam(6, mSTBeautyValue.professional_shrink_face);
        mStBeautifyNative.setParam(7, mSTBeautyValue.professional_small_face);
        mStBeautifyNative.setParam(8, mSTBeautyValue.adjust_contrast);
        mStBeautifyNative.setParam(9, mSTBeautyValue.adjust_saturation);
        mStBeautifyNative.setParam(10, mSTBeautyValue.base_dehighlight);
        mStBeautifyNative.setParam(11, mSTBeautyValue.professional_narrow_face);
        mStBeautifyNative.setParam(12, mSTBeautyValue.professional_round_eye);
        mStBeautifyNative.setParam(14, mSTBeautyValue.adjust_sharp);
    }

    /**
     * 改变美颜参数
     */
    private void changeBeautyItemValue(int item, float value){
        // Created lazily so setBeautyParams works even before init.
        if (mSTBeautyValue == null){
            mSTBeautyValue = new STBeautyValue();
        }
        switch (item){
            case 1:
                mSTBeautyValue.base_redden = value;
                break;
            case 3:
                mSTBeautyValue.base_smooth = value;
                break;
            case 4:
                mSTBeautyValue.base_whiten = value;
                break;
            case 5:
                mSTBeautyValue.professional_enlarge_eye = value;
                break;
            case 6:
                mSTBeautyValue.professional_shrink_face = value;
                break;
            case 7:
                mSTBeautyValue.professional_small_face = value;
                break;
            case 8:
                mSTBeautyValue.adjust_contrast = value;
                break;
            case 9:
                mSTBeautyValue.adjust_saturation = value;
                break;
            case 10:
                mSTBeautyValue.base_dehighlight = value;
                break;
            case 11:
                mSTBeautyValue.professional_narrow_face = value;
                break;
            case 12:
                mSTBeautyValue.professional_round_eye = value;
                break;
            case 14:
                mSTBeautyValue.adjust_sharp = value;
                break;
            default:
                // Keys with no field here are not stored, so initBeautyParams will not apply them
                // again.
                break;
        }
    }


    /**
     * 初始化人脸检测
     */
    private void initHumanAction() {
        // The model loads off the calling thread. A detection call that comes in while the lock is
        // held waits until loading ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (mHumanActionHandleLock){
                    int result = mSTHumanActionNative.createInstanceFromAssetFile(FileUtils.getActionModelName(), mHumanActionCreateConfig, mContext.getAssets());
                    LogUtils.i(TAG, "the result for createInstance for human_action is %d", result);
                    if (result == 0){
                        // Runs only after the main model loaded; the sub-model result is logged
                        // but not acted on.
                        mSTHumanActionNative.setParam(2, 0.35f);
                        result = mSTHumanActionNative.addSubModelFromAssetFile("M_SenseME_Avatar_Help_2.2.0.model", mContext.getAssets());
                        LogUtils.i(TAG, "add avatar help model result: %d", result);
                    }
                }
            }
        }).start();
    }

    public void setFilterStyle(String style) {
        // Writing both the record and the pending value makes the next processFilter send it, and
        // lets reset and initFilter reuse it.
        this.mSTBeautyValue.filter_style = style;
        mSetFilterStyle = style;
    }

    public void setFilterStrength(float strength) {
        this.mSTBeautyValue.filter_strength = strength;
        mSetFilterStrength = strength;
    }

    public void setSTBeautyValue(STBeautyValue stBeautyValue){
        // Nothing is sent to the native side here; the new values take effect at the next reset or
        // onResume.
        this.mSTBeautyValue = stBeautyValue;
    }


    private String getAssetsData(String mode){
        try {
            InputStream is = mContext.getAssets().open(mode);
            // The size from available() sets the buffer length, and one read fills it. On an
            // IOException an empty string is returned.
            int length = is.available();
            Log.e(TAG, "assets length: " + length);
            byte[] buffer = new byte[length];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("fuck", "error");
        }
        return "";
    }
}
