package ui.room.live;

import android.opengl.GLES20;

import com.brasarix.SenseRender;
import com.tencent.rtmp.TXLivePusher;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * Reads each camera frame back to the CPU for face detection, then renders a beautified copy into
 * its own texture and a filtered copy into another. The static flags keep camera, mirror, flash
 * and mute state across pusher restarts and fragment instances.
 */
public class BeautyProcessor implements TXLivePusher.VideoCustomProcessListener {

    public static boolean frontCamera = true;
    public static boolean mirrorOn = true;
    public static boolean flashOn;
    public static boolean muted;

    private String tag = BeautyProcessor.class.getSimpleName();
    private SenseRender senseRender;
    private ByteBuffer pixelBuffer;
    private int[] filterTextures;
    private int[] beautyTextures;
    private int[] framebuffers;
    private int frameWidth;
    private int frameHeight;

    public BeautyProcessor() {
        senseRender = SenseRender.get();
        // The shared renderer is resumed per instance; pause() is the counterpart, called when the
        // pusher is released.
        senseRender.onResume();
    }

    public void pause() {
        senseRender.onPause();
    }

    /**
     * Creates one RGBA texture per array slot, with linear filtering and edge clamping. Storage is
     * allocated but given no pixel data.
     */
    public void initTextures(int width, int height, int[] textures, int texType) {
        int textureCount = textures.length;
        if (textureCount > 0) {
            GLES20.glGenTextures(textureCount, textures, 0);
        }
        for (int i = 0; i < textureCount; ++i) {
            GLES20.glBindTexture(texType, textures[i]);
            GLES20.glTexParameterf(texType, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(texType, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(texType, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(texType, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexImage2D(texType, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        }
    }

    @Override
    public void onDetectFacePoints(float[] floats) {
    }

    @Override
    public int onTextureCustomProcess(int texture, int width, int height) {
        return processTexture(texture, width, height);
    }

    private int processTexture(int texture, int width, int height) {
        // Four bytes per RGBA pixel, e.g. 720x1280 needs 3,686,400 bytes. Sized from the frame and
        // reused while the size stays; a new size frees the textures so they are made at it.
        if (pixelBuffer == null || width != frameWidth || height != frameHeight) {
            onTextureDestoryed();
            frameWidth = width;
            frameHeight = height;
            pixelBuffer = ByteBuffer.allocate(width * height * 4);
        }
        ((Buffer) pixelBuffer).rewind();

        if (framebuffers == null) {
            framebuffers = new int[1];
            GLES20.glGenFramebuffers(1, framebuffers, 0);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);

        // Attaching the input texture to a framebuffer is what lets glReadPixels read it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, texture, 0);

        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        // Detection runs on the CPU copy before beautification, which uses its results.
        senseRender.humanActionDetect(pixelBuffer, width, height);

        if (beautyTextures == null) {
            beautyTextures = new int[1];
            initTextures(width, height, beautyTextures, GLES20.GL_TEXTURE_2D);
        }

        // Falls back to the original texture when beautification fails
        int ret = senseRender.beautifyProcessTexture(texture, width, height, beautyTextures[0]);
        int result = ret == 0 ? beautyTextures[0] : texture;

        // The filter runs on that result into a texture of its own, kept only if it succeeds.
        if (filterTextures == null) {
            filterTextures = new int[1];
            initTextures(width, height, filterTextures, GLES20.GL_TEXTURE_2D);
        }
        if (senseRender.processFilter(result, width, height, filterTextures[0]) == 0) {
            result = filterTextures[0];
        }

        // Blocks until all GL work is done, so the returned texture is fully rendered before the
        // pusher consumes it.
        GLES20.glFinish();
        return result;
    }

    @Override
    public void onTextureDestoryed() {
        // Frees the output textures and the framebuffer the frames created, so the next frame
        // makes them anew.
        if (beautyTextures != null) {
            int[] texture = new int[1];
            if (beautyTextures[0] != -1) {
                texture[0] = beautyTextures[0];
                GLES20.glDeleteTextures(1, texture, 0);
            }
        }
        if (filterTextures != null) {
            int[] texture2 = new int[1];
            if (filterTextures[0] != -1) {
                texture2[0] = filterTextures[0];
                GLES20.glDeleteTextures(1, texture2, 0);
            }
        }
        if (framebuffers != null) {
            GLES20.glDeleteFramebuffers(1, framebuffers, 0);
        }
        beautyTextures = null;
        filterTextures = null;
        framebuffers = null;
    }

}
