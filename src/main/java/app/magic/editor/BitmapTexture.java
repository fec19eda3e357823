package app.magic.editor;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import app.image.VideoFrameRenderer;

/**
 * A 2D texture filled from a Bitmap; used for the photo, foreground, template and overlay layers.
 */
public final class BitmapTexture {

    /**
     * Generates a 2D texture with linear filtering and edge clamping in the current GL context,
     * and returns its id.
     */
    public int generate() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        VideoFrameRenderer.checkGlError("generate texture");
        return textures[0];
    }

    /**
     * Copies bitmap into texture textureId. A null or recycled bitmap leaves the texture as it
     * was.
     */
    public void upload(Bitmap bitmap, int textureId) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        VideoFrameRenderer.checkGlError("texImage2D");
    }
}
