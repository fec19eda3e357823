package app.magic.editor;

import android.opengl.GLES20;
import android.opengl.Matrix;

import app.image.VideoFrameRenderer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A rectangle of a given pixel size, centred in the output frame, textured with one 2D texture.
 * Its texture coordinates mirror the bitmap horizontally, so a matrix with a negative x scale
 * shows the bitmap upright.
 */
public final class TexturedQuad {
    /** s, t per vertex of the strip: bottom-left, bottom-right, top-left, top-right. */
    private static final float[] TEXCOORDS = {
            1.0F, 1.0F,
            0.0F, 1.0F,
            1.0F, 0.0F,
            0.0F, 0.0F,
    };
    public final QuadSize size;
    public int textureId;
    public final float[] matrix = new float[16];
    private final FloatBuffer texCoords;

    public TexturedQuad(QuadSize size) {
        this.size = size;
        Matrix.setIdentityM(this.matrix, 0);
        this.texCoords = ByteBuffer.allocateDirect(TEXCOORDS.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.texCoords.put(TEXCOORDS).position(0);
    }

    /** Sets the model matrix applied to the quad's normalized vertices. */
    public void setMatrix(float[] m) {
        System.arraycopy(m, 0, this.matrix, 0, 16);
    }

    /**
     * Draws texture (normally textureId) on the quad with program (VideoFrameRenderer's 2D
     * program) into a frame of frameWidth x frameHeight pixels, using modelMatrix, or the quad's
     * own matrix when it is null.
     */
    public void draw(int program, int texture, float frameWidth, float frameHeight, float[] modelMatrix) {
        float halfW = this.size.width / frameWidth;
        float halfH = this.size.height / frameHeight;
        float[] positions = {
                -halfW, -halfH,
                halfW, -halfH,
                -halfW, halfH,
                halfW, halfH,
        };
        FloatBuffer vertices = ByteBuffer.allocateDirect(positions.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertices.put(positions).position(0);
        GLES20.glUseProgram(program);
        int positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoordHandle = GLES20.glGetAttribLocation(program, "aTextureCoord");
        int matrixHandle = GLES20.glGetUniformLocation(program, "uMVPMatrix");
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, vertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, this.texCoords);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glUniformMatrix4fv(matrixHandle, 1, false, modelMatrix != null ? modelMatrix : this.matrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        VideoFrameRenderer.checkGlError("draw quad");
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }
}
