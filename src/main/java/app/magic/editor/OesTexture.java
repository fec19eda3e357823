package app.magic.editor;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.image.VideoFrameRenderer;

/**
 * The external (OES) texture that the decoder's SurfaceTexture writes each video frame into.
 */
public final class OesTexture {
    public int textureId = -1;

    /**
     * Generates and configures the texture in the current GL context; textureId holds it
     * afterwards.
     */
    public void create() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        this.textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        VideoFrameRenderer.checkGlError("glBindTexture " + this.textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        VideoFrameRenderer.checkGlError("glTexParameter");
    }
}
