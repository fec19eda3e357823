/*
 * Re-encodes the video track of a media file to H.264 at a given size and bitrate, drawing each
 * decoded frame through an OpenGL renderer, and copies the first audio track into an MP4 without
 * re-encoding it. transcode opens two extractors on the input, then calls configure to build the
 * encoder, its input surface, the renderer and a decoder that outputs onto the renderer's
 * SurfaceTexture. A single loop then feeds compressed samples to the decoder, releases decoded
 * frames to that texture, and draws and swaps them into the encoder surface with their timestamps.
 * Encoded output goes to the muxer, and progress is published per frame. The codec, muxer and
 * renderer fields are shared between configure and transcode, and are stopped, released and nulled
 * at the end of transcode.
 */
package app.magic.editor;

import progress.ExportProgress;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.Matrix;
import android.view.Surface;

import app.image.VideoFrameRenderer;

import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoder;
import com.video.superpower.cameramagic.videofx.magic.video.editor.ActivityAllEditor.SaveActivityMediaEncoderFace;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import com.bumptech.glide.request.RequestOptions;
import utils.FileUtils;
import paths.PathUtils;

/**
 * One instance drives one transcode call, because the codec, muxer and renderer fields are filled
 * by configure and cleared when transcode finishes.
 */
public final class VideoTranscoder {
    /**
     * Shared output descriptor: encoder and decoder dequeues write into it in turn, and the audio
     * copy reuses it, so its fields only hold the most recent buffer's values.
     */
    public MediaCodec.BufferInfo bufferInfo;
    public int height;
    public String inputPath;
    public Surface inputSurface;
    /**
     * Holds the renderer created in configure, which is also registered as the SurfaceTexture
     * frame listener; transcode casts it back to reach its EGL handles.
     */
    public SurfaceTexture.OnFrameAvailableListener frameListener;
    /**
     * Zero selects the OverlayRenderer setup; any other value selects the VideoFrameRenderer
     * setup, with a smaller overlay quad and a different overlay bitmap scale.
     */
    public final int mode;
    public Activity owner;
    public String outputPath;
    public int width;
    public int bitrate;
    public MediaMuxer muxer;
    public MediaCodec encoder;
    public MediaCodec decoder;

    /**
     * Returns the index of the first track whose MIME type starts with "audio/" or "video/",
     * depending on the flag, or -233 when no track matches; callers treat any negative result as
     * absent.
     */
    public static int findTrackIndex(MediaExtractor mediaExtractor, boolean audio) {
        int trackCount = mediaExtractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            String mime = mediaExtractor.getTrackFormat(i).getString("mime");
            if (audio ? mime.startsWith("audio/") : mime.startsWith("video/")) {
                return i;
            }
        }
        return -233;
    }

    /**
     * Same scan as findTrackIndex, so it returns the same index for the same extractor.
     */
    public static int findTrackIndexOther(MediaExtractor mediaExtractor, boolean audio) {
        int trackCount = mediaExtractor.getTrackCount();
        for (int i = 0; i < trackCount; i++) {
            String mime = mediaExtractor.getTrackFormat(i).getString("mime");
            if (audio ? mime.startsWith("audio/") : mime.startsWith("video/")) {
                return i;
            }
        }
        return -233;
    }

    /**
     * Copies every sample of the first audio track, from the start of the file, into muxer track
     * trackIndex without decoding, reusing one direct buffer for every sample.
     */
    public static void copyAudioSamples(MediaExtractor mediaExtractor, MediaMuxer mediaMuxer, MediaCodec.BufferInfo bufferInfo, int trackIndex) {
        int findTrackIndex = findTrackIndex(mediaExtractor, true);
        if (findTrackIndex >= 0) {
            mediaExtractor.selectTrack(findTrackIndex);
            // The track's declared maximum sample size sizes the buffer, so any single sample read
            // below fits in it.
            int maxInputSize = mediaExtractor.getTrackFormat(findTrackIndex).getInteger("max-input-size");
            // Rewinds so the copy starts at time zero no matter how far the extractor has already
            // read.
            mediaExtractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(maxInputSize);
            boolean done = false;
            // Ends when readSampleData reports no data or the extractor reports no current sample
            // (-1).
            while (!done) {
                int sampleTrackIndex = mediaExtractor.getSampleTrackIndex();
                if (sampleTrackIndex == findTrackIndex) {
                    // readSampleData returns a negative size once the track is exhausted; that
                    // value is replaced by 0 before the loop stops.
                    bufferInfo.size = mediaExtractor.readSampleData(sampleBuffer, 0);
                    if (bufferInfo.size >= 0) {
                        bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();
                        bufferInfo.offset = 0;
                        bufferInfo.flags = mediaExtractor.getSampleFlags();
                        // Timestamps and flags are taken from the source sample, so audio timing
                        // is kept exactly as in the input.
                        mediaMuxer.writeSampleData(trackIndex, sampleBuffer, bufferInfo);
                        mediaExtractor.advance();
                    } else {
                        bufferInfo.size = 0;
                        done = true;
                    }
                } else if (sampleTrackIndex == -1) {
                    done = true;
                }
            }
            // Deselects the track so the extractor is left as it was before the copy.
            mediaExtractor.unselectTrack(findTrackIndex);
        }
    }

    /**
     * Same copy as copyAudioSamples, using findTrackIndexOther to locate the audio track.
     */
    public static void copyAudioSamplesAlt(MediaExtractor mediaExtractor, MediaMuxer mediaMuxer, MediaCodec.BufferInfo bufferInfo, int trackIndex) {
        int findTrackIndexOther = findTrackIndexOther(mediaExtractor, true);
        if (findTrackIndexOther >= 0) {
            mediaExtractor.selectTrack(findTrackIndexOther);
            int maxInputSize = mediaExtractor.getTrackFormat(findTrackIndexOther).getInteger("max-input-size");
            mediaExtractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            ByteBuffer sampleBuffer = ByteBuffer.allocateDirect(maxInputSize);
            boolean done = false;
            while (!done) {
                int sampleTrackIndex = mediaExtractor.getSampleTrackIndex();
                if (sampleTrackIndex == findTrackIndexOther) {
                    bufferInfo.size = mediaExtractor.readSampleData(sampleBuffer, 0);
                    if (bufferInfo.size >= 0) {
                        bufferInfo.presentationTimeUs = mediaExtractor.getSampleTime();
                        bufferInfo.offset = 0;
                        bufferInfo.flags = mediaExtractor.getSampleFlags();
                        mediaMuxer.writeSampleData(trackIndex, sampleBuffer, bufferInfo);
                        mediaExtractor.advance();
                    } else {
                        bufferInfo.size = 0;
                        done = true;
                    }
                } else if (sampleTrackIndex == -1) {
                    done = true;
                }
            }
            mediaExtractor.unselectTrack(findTrackIndexOther);
        }
    }

    /**
     * The mode is fixed for the object's lifetime and is read by configure.
     */
    public VideoTranscoder(int mode) {
        this.mode = mode;
    }

    /**
     * Returns false without work for a non-positive size or bitrate, or an unreadable input, and
     * false for any exception raised inside the main try block; metadata parse errors are thrown
     * to the caller instead.
     */
    public boolean transcode(SaveActivityMediaEncoder activity, String inP, String outP, int width, int height, int bitrate, ExportProgress progressUpdate) {
        this.owner = activity;
        this.inputPath = inP;
        this.outputPath = outP;
        // Checked before any file or codec is opened, so nothing needs releasing on this path.
        if (width <= 0 || height <= 0 || bitrate <= 0) {
            return false;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(this.inputPath);
        String sourceWidth = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String sourceHeight = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // The rotation key is queried but its value is not kept.
        retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        // The duration is in milliseconds, scaled to microseconds to match sample times. A
        // missing value makes parseLong throw here, outside the try, so the caller gets the
        // exception instead of false.
        long durationUs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) * 1000L;
        // Fails early when the source has no valid video size
        Integer.parseInt(sourceWidth);
        Integer.parseInt(sourceHeight);
        // release declares IOException on this API, and that exception is only printed.
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stored in fields because configure reads width, height and bitrate from the object, so
        // these must be set before configure runs.
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
        long currentTimeMillis = System.currentTimeMillis();
        File fileOut = new File(this.outputPath);
        File inputFile = new File(this.inputPath);
        if (!inputFile.canRead()) {
            return false;
        }
        // Separate extractors give the audio and video tracks independent read positions, so the
        // audio can be copied after the whole video pass.
        MediaExtractor videoExtractor = null;
        MediaExtractor audioExtractor = null;
        boolean failed;
        try {
            videoExtractor = new MediaExtractor();
            videoExtractor.setDataSource(inputFile.toString());
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(inputFile.toString());
            try {
                // Wrapped in an unchecked exception so the outer catch turns it into a false
                // result.
                this.muxer = new MediaMuxer(this.outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                throw new RuntimeException("MediaMuxer creation failed", e);
            }
            // The audio track is added before the muxer starts, because MediaMuxer accepts
            // addTrack only before start; without audio, muxer track 0 is passed to the copy,
            // which then finds no audio and writes nothing.
            int audioTrack = findTrackIndex(audioExtractor, true);
            int muxerAudioTrack;
            if (audioTrack >= 0) {
                audioExtractor.selectTrack(audioTrack);
                audioExtractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                MediaFormat trackFormat = audioExtractor.getTrackFormat(audioTrack);
                muxerAudioTrack = this.muxer.addTrack(trackFormat);
            } else {
                muxerAudioTrack = 0;
            }
            int videoTrack = findTrackIndex(videoExtractor, false);
            if (videoTrack >= 0) {
                videoExtractor.selectTrack(videoTrack);
                videoExtractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                // Builds the encoder, renderer and decoder from the source video format; the loop
                // below needs both codecs to be started.
                configure(videoExtractor.getTrackFormat(videoTrack));
                // The legacy buffer arrays are requested but not kept; buffers are fetched per
                // index with getInputBuffer and getOutputBuffer.
                this.decoder.getInputBuffers();
                this.encoder.getOutputBuffers();
                boolean codecDone = false;
                boolean inputDone = false;
                // -233 marks that no video track has been added to the muxer yet; the first
                // format-change or codec-config buffer replaces it and starts the muxer.
                int muxerVideoTrack = -233;
                // Runs until the encoder emits a buffer flagged end of stream.
                while (!codecDone) {
                    if (!inputDone) {
                        // Only the video track is selected on this extractor, so the current
                        // sample is either the video track or -1 at the end.
                        int sampleTrackIndex = videoExtractor.getSampleTrackIndex();
                        boolean endOfStream;
                        if (sampleTrackIndex == videoTrack) {
                            // Waits at most 1000 microseconds; if no input buffer is free, this
                            // pass skips feeding and goes on to drain outputs.
                            int inputIndex = this.decoder.dequeueInputBuffer(1000L);
                            if (inputIndex >= 0) {
                                int sampleSize = videoExtractor.readSampleData(this.decoder.getInputBuffer(inputIndex), 0);
                                if (sampleSize < 0) {
                                    // An empty end-of-stream buffer is queued, and inputDone
                                    // stops any further reads.
                                    this.decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                    inputDone = true;
                                } else {
                                    this.decoder.queueInputBuffer(inputIndex, 0, sampleSize, videoExtractor.getSampleTime(), 0);
                                    videoExtractor.advance();
                                }
                            }
                            endOfStream = false;
                        } else {
                            // -1 means the extractor has no more samples, which triggers the
                            // end-of-stream buffer below.
                            endOfStream = sampleTrackIndex == -1;
                        }
                        if (endOfStream) {
                            // If no input buffer frees within the timeout, inputDone stays false
                            // and the end-of-stream buffer is retried on the next pass.
                            int inputIndex = this.decoder.dequeueInputBuffer(1000L);
                            if (inputIndex >= 0) {
                                this.decoder.queueInputBuffer(inputIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                                inputDone = true;
                            }
                        }
                    }
                    // Drain loop: the encoder is polled first and keeps being drained while it
                    // returns anything; the decoder is polled only after the encoder reports
                    // try-again-later.
                    boolean decoderOutputAvailable = true;
                    boolean encoderOutputAvailable = true;
                    while (decoderOutputAvailable || encoderOutputAvailable) {
                        // Besides try-again-later, output format changed and output
                        // buffers changed, any other negative status throws.
                        int encoderStatus = this.encoder.dequeueOutputBuffer(this.bufferInfo, 1000L);
                        if (encoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            encoderOutputAvailable = false;
                        } else if (encoderStatus != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            // The encoder's output format carries its codec config, so the video
                            // track is added and the muxer started here once, guarded by the -233
                            // marker.
                            if (encoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                                MediaFormat outputFormat = this.encoder.getOutputFormat();
                                if (muxerVideoTrack == -233) {
                                    muxerVideoTrack = this.muxer.addTrack(outputFormat);
                                    this.muxer.start();
                                }
                            } else {
                                if (encoderStatus < 0) {
                                    throw new RuntimeException("unexpected result from mEncoder.dequeueOutputBuffer: " + encoderStatus);
                                }
                                ByteBuffer outputBuffer = this.encoder.getOutputBuffer(encoderStatus);
                                if (outputBuffer == null) {
                                    throw new RuntimeException("encoderOutputBuffer " + encoderStatus + " was null");
                                }
                                MediaCodec.BufferInfo info = this.bufferInfo;
                                int size = info.size;
                                // Buffers of 0 or 1 bytes are neither written nor used as codec
                                // config.
                                if (size > 1) {
                                    // BUFFER_FLAG_CODEC_CONFIG marks codec config data. It is never written as a
                                    // sample. It only builds the track format when the
                                    // format-changed status has not already added the video track.
                                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                                        this.muxer.writeSampleData(muxerVideoTrack, outputBuffer, info);
                                    } else if (muxerVideoTrack == -233) {
                                        // Copies the config bytes from offset to offset + size
                                        // into an array so they can be split.
                                        byte[] bytes = new byte[size];
                                        outputBuffer.limit(info.offset + size);
                                        outputBuffer.position(this.bufferInfo.offset);
                                        outputBuffer.get(bytes);
                                        ByteBuffer csd0 = null;
                                        ByteBuffer csd1 = null;
                                        // Split the codec config at the last 00 00 00 01 start code
                                        for (int index = this.bufferInfo.size - 1; index > 3; index--) {
                                            if (bytes[index] == 1 && bytes[index - 1] == 0 && bytes[index - 2] == 0 && bytes[index - 3] == 0) {
                                                int start = index - 3;
                                                csd0 = ByteBuffer.allocate(start);
                                                csd1 = ByteBuffer.allocate(this.bufferInfo.size - start);
                                                csd0.put(bytes, 0, start).position(0);
                                                csd1.put(bytes, start, this.bufferInfo.size - start).position(0);
                                                break;
                                            }
                                        }
                                        // Uses the method's width and height parameters, which
                                        // equal the fields set earlier.
                                        MediaFormat csdFormat = MediaFormat.createVideoFormat("video/avc", width, height);
                                        if (csd0 != null && csd1 != null) {
                                            csdFormat.setByteBuffer("csd-0", csd0);
                                            csdFormat.setByteBuffer("csd-1", csd1);
                                        }
                                        muxerVideoTrack = this.muxer.addTrack(csdFormat);
                                        this.muxer.start();
                                    }
                                }
                                // End of stream is checked on every encoder buffer,
                                // including the small ones that are not written.
                                codecDone = (this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                                // Encoder output is not rendered, so false only returns the buffer
                                // to the codec.
                                this.encoder.releaseOutputBuffer(encoderStatus, false);
                            }
                        }
                        // While the encoder keeps producing, the loop goes back to drain it again
                        // before touching the decoder.
                        if (encoderStatus != MediaCodec.INFO_TRY_AGAIN_LATER) {
                            continue;
                        }
                        // Safe to reuse bufferInfo here, because the encoder's last dequeue
                        // produced no buffer.
                        int decoderStatus = this.decoder.dequeueOutputBuffer(this.bufferInfo, 1000L);
                        if (decoderStatus == MediaCodec.INFO_TRY_AGAIN_LATER) {
                            decoderOutputAvailable = false;
                        } else if (decoderStatus == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                            // The new format is not used; frames reach the renderer through the
                            // surface, not through buffer data.
                            this.decoder.getOutputFormat();
                        } else if (decoderStatus != MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                            if (decoderStatus < 0) {
                                throw new RuntimeException("unexpected result from mDecoder.dequeueOutputBuffer: " + decoderStatus);
                            }
                            // Releasing with render true sends the frame to the decoder surface,
                            // which delivers it to the SurfaceTexture. Zero-size buffers, such as
                            // a bare end-of-stream buffer, are returned without rendering.
                            boolean doRender = this.bufferInfo.size != 0;
                            this.decoder.releaseOutputBuffer(decoderStatus, doRender);
                            if (doRender) {
                                boolean frameAvailable = true;
                                // Waits for the renderer's frame-available callback before
                                // drawing, so the texture holds the frame just released.
                                try {
                                    ((OverlayRenderer) this.frameListener).awaitFrame();
                                } catch (Exception e) {
                                    // No frame arrived; skip drawing it
                                    frameAvailable = false;
                                }
                                if (frameAvailable) {
                                    ((OverlayRenderer) this.frameListener).drawFrame();
                                    OverlayRenderer renderer = (OverlayRenderer) this.frameListener;
                                    // Microseconds to nanoseconds, as EGL expects: 33,333 us
                                    // becomes 33,333,000 ns. The timestamp is set before the swap
                                    // so the encoder tags the frame with the source time.
                                    long presentationTimeNs = this.bufferInfo.presentationTimeUs * 1000L;
                                    EGLExt.eglPresentationTimeANDROID(renderer.eglDisplay, renderer.eglSurface, presentationTimeNs);
                                    OverlayRenderer.checkEglError("eglPresentationTimeANDROID");
                                    // Progress in percent: a frame at 5,000,000 us in a 20,000,000
                                    // us video publishes 25.0.
                                    Float[] percent = {(float) this.bufferInfo.presentationTimeUs / durationUs * 100.0F};
                                    MergeVideoTask.publishUpdate((MergeVideoTask) progressUpdate.task, percent);
                                    OverlayRenderer swapRenderer = (OverlayRenderer) this.frameListener;
                                    // The swap submits the drawn frame to the encoder's input
                                    // surface.
                                    EGL14.eglSwapBuffers(swapRenderer.eglDisplay, swapRenderer.eglSurface);
                                    OverlayRenderer.checkEglError("eglSwapBuffers");
                                }
                            }
                            // Once the decoder's end of stream is reached, the surface encoder is
                            // told no more frames will come, so it later emits its own
                            // end-of-stream buffer and the outer loop ends.
                            if ((this.bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                                this.encoder.signalEndOfInputStream();
                                decoderOutputAvailable = false;
                            }
                        }
                    }
                }
            }
            // After the video pass, the audio extractor, still at time zero, is copied into the
            // muxer track added earlier.
            videoExtractor.unselectTrack(videoTrack);
            copyAudioSamples(audioExtractor, this.muxer, this.bufferInfo, muxerAudioTrack);
            failed = false;
        } catch (Exception e) {
            failed = true;
        } finally {
            if (videoExtractor != null) {
                videoExtractor.release();
            }
            if (audioExtractor != null) {
                audioExtractor.release();
            }
        }
        // Teardown runs after both success and failure, in the order encoder, decoder, renderer,
        // muxer; muxer.stop finalizes the MP4 file. An exception at any step skips the steps after
        // it.
        try {
            MediaCodec encoder = this.encoder;
            if (encoder != null) {
                encoder.stop();
                this.encoder.release();
                this.encoder = null;
            }
            MediaCodec decoder = this.decoder;
            if (decoder != null) {
                decoder.stop();
                this.decoder.release();
                this.decoder = null;
            }
            OverlayRenderer renderer = (OverlayRenderer) this.frameListener;
            if (renderer != null) {
                renderer.release();
                this.frameListener = null;
            }
            MediaMuxer mediaMuxer = this.muxer;
            if (mediaMuxer != null) {
                mediaMuxer.stop();
                this.muxer.release();
                this.muxer = null;
            }
        } catch (Exception e) {
            // Errors while releasing the codecs are ignored
        }
        // True only when the main block reached the end of the audio copy without throwing.
        return !failed;
    }

    /**
     * @param mediaFormat The MediaCodec media format for the decoded stream.
     */
    public final void configure(MediaFormat mediaFormat) {
        // Mode 0 builds an OverlayRenderer; other modes run the same sequence below with a
        // VideoFrameRenderer.
        if (this.mode == 0) {
            // A fresh descriptor per configure call, shared afterwards by the codec loop and the
            // audio copy in transcode.
            this.bufferInfo = new MediaCodec.BufferInfo();
            // Surface-input H.264 at the requested size and bitrate, 30 fps, with a key frame
            // every 5 seconds.
            MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, this.height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            format.setInteger("bitrate", bitrate);
            format.setInteger("frame-rate", 30);
            format.setInteger("i-frame-interval", 5);
            try {
                // A creation failure is only printed, leaving encoder null, so the next call
                // throws, which transcode's catch turns into a false result.
                this.encoder = MediaCodec.createEncoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
            }
            // createInputSurface is only valid between
            // configure and start, so this order must stay.
            this.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The encoder's input surface becomes the renderer's EGL window, so whatever is drawn
            // and swapped there is encoded.
            Surface surface = this.inputSurface = this.encoder.createInputSurface();
            OverlayRenderer renderer = new OverlayRenderer((SaveActivityMediaEncoder) this.owner, surface);
            this.frameListener = renderer;
            EGLDisplay eglDisplay = renderer.eglDisplay;
            EGLSurface eglSurface = renderer.eglSurface;
            // The renderer's context must be current before the textures below are generated and
            // uploaded.
            EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, renderer.eglContext);
            OverlayRenderer.checkEglError("eglMakeCurrent");
            this.encoder.start();
            try {
                this.decoder = MediaCodec.createDecoderByType(mediaFormat.getString("mime"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            OverlayRenderer overlay = (OverlayRenderer) this.frameListener;
            // Texture the decoder renders its frames into
            overlay.oesTexture = new OesTexture();
            overlay.oesTexture.create();
            // The decoder output texture is wrapped in a SurfaceTexture whose listener is the
            // renderer, so awaitFrame in transcode can wait for each frame.
            overlay.surfaceTexture = new SurfaceTexture(overlay.oesTexture.textureId);
            overlay.surfaceTexture.setOnFrameAvailableListener(overlay);
            overlay.decoderSurface = new Surface(overlay.surfaceTexture);
            // The quads are sized from the template dimensions in MagicState, not from the output
            // width and height.
            int videoHeight = MagicState.templateHeight;
            int videoWidth = MagicState.templateWidth;
            overlay.requestOptions = new RequestOptions();
            float frameWidth = videoWidth;
            float frameHeight = videoHeight;
            overlay.frameQuad = new TexturedQuad(new QuadSize(frameWidth, frameHeight));
            overlay.frameTexture = new BitmapTexture();
            int frameTextureId = overlay.frameTextureId = overlay.frameTexture.generate();
            TexturedQuad frameQuad = overlay.frameQuad;
            frameQuad.textureId = frameTextureId;
            float[] frameMatrix = new float[16];
            Matrix.setIdentityM(frameMatrix, 0);
            Matrix.translateM(frameMatrix, 0, 0.0F, 0.0F, 0.0F);
            // A negative x scale mirrors the frame horizontally, and 1.005 enlarges both axes by
            // half a percent.
            Matrix.scaleM(frameMatrix, 0, -1.005F, 1.005F, 1.0F);
            frameQuad.setMatrix(frameMatrix);
            // The overlay quad is square, a fraction of the template's shorter side, truncated to
            // an int: a 720 by 1280 template gives 720 / 3.5 = 205.7, so 205.
            float overlaySize = (int) ((videoHeight >= videoWidth ? videoWidth : videoHeight) / 3.5);
            overlay.overlayQuad = new TexturedQuad(new QuadSize(overlaySize, overlaySize));
            overlay.overlayTexture = new BitmapTexture();
            int overlayTextureId = overlay.overlayTextureId = overlay.overlayTexture.generate();
            overlay.overlayQuad.textureId = overlayTextureId;
            // Both operations act in place on the renderer's existing overlayMatrix, rotating 180
            // degrees about the z axis and then shifting by -1 on x.
            Matrix.rotateM(overlay.overlayMatrix, 0, 180.0F, 0.0F, 0.0F, 1.0F);
            Matrix.translateM(overlay.overlayMatrix, 0, -1.0F, 0.0F, 0.0F);
            // The overlay bitmap goes through scaleBitmap with 75 here and with 50 in the other
            // mode before being uploaded.
            overlay.overlayTexture.upload(OverlayRenderer.scaleBitmap(overlay.overlayBitmap, 75.0F), overlay.overlayTextureId);
            overlay.effectTexture = new BitmapTexture();
            overlay.effectTextureId = overlay.effectTexture.generate();
            String effectName = MagicState.templateName;
            // The template layer is only set up when the effect folder has an info file
            if (FileUtils.exists(PathUtils.templateDir(overlay.context, effectName) + "/infor.txt")) {
                overlay.templateQuad = new TexturedQuad(new QuadSize(frameWidth, frameHeight));
                overlay.templateTexture = new BitmapTexture();
                // The template texture name comes from frameTexture.generate, while
                // templateTexture is used for the upload below.
                int templateTextureId = overlay.templateTextureId = overlay.frameTexture.generate();
                TexturedQuad templateQuad = overlay.templateQuad;
                templateQuad.textureId = templateTextureId;
                float[] templateMatrix = new float[16];
                Matrix.setIdentityM(templateMatrix, 0);
                Matrix.translateM(templateMatrix, 0, 0.0F, 0.0F, 0.0F);
                Matrix.scaleM(templateMatrix, 0, -1.005F, 1.005F, 1.0F);
                templateQuad.setMatrix(templateMatrix);
                Bitmap templateBitmap = overlay.templateBitmap;
                // Without a template bitmap, the quad and texture exist but no image is uploaded.
                if (templateBitmap != null) {
                    overlay.templateTexture.upload(templateBitmap, overlay.templateTextureId);
                }
            }
            // The decoder is configured with the SurfaceTexture-backed surface, so its frames go
            // to the renderer rather than to output buffers; this needs the surface created above.
            this.decoder.configure(mediaFormat, ((OverlayRenderer) this.frameListener).decoderSurface, null, 0);
            this.decoder.start();
            // Returns so the non-zero mode setup below does not also run.
            return;
        }
        // Non-zero mode: same encoder, surface, EGL and decoder order as above, built around a
        // VideoFrameRenderer.
        this.bufferInfo = new MediaCodec.BufferInfo();
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", width, this.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger("bitrate", bitrate);
        format.setInteger("frame-rate", 30);
        format.setInteger("i-frame-interval", 5);
        try {
            this.encoder = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // createInputSurface is valid only after configure and before start, so this order matters
        // here too.
        this.encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        Surface surface = this.inputSurface = this.encoder.createInputSurface();
        VideoFrameRenderer renderer = new VideoFrameRenderer((SaveActivityMediaEncoderFace) this.owner, surface);
        this.frameListener = renderer;
        EGLDisplay eglDisplay = renderer.eglDisplay;
        EGLSurface eglSurface = renderer.eglSurface;
        EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, renderer.eglContext);
        VideoFrameRenderer.checkEglError("eglMakeCurrent");
        this.encoder.start();
        try {
            this.decoder = MediaCodec.createDecoderByType(mediaFormat.getString("mime"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        VideoFrameRenderer overlay = (VideoFrameRenderer) this.frameListener;
        // Texture the decoder renders its frames into
        overlay.oesTexture = new OesTexture();
        overlay.oesTexture.create();
        // The decoder renders into this SurfaceTexture, and its listener is the renderer.
        overlay.surfaceTexture = new SurfaceTexture(overlay.oesTexture.textureId);
        overlay.surfaceTexture.setOnFrameAvailableListener(overlay);
        overlay.decoderSurface = new Surface(overlay.surfaceTexture);
        int videoHeight = MagicState.templateHeight;
        int videoWidth = MagicState.templateWidth;
        overlay.requestOptions = new RequestOptions();
        float frameWidth = videoWidth;
        float frameHeight = videoHeight;
        overlay.frameQuad = new TexturedQuad(new QuadSize(frameWidth, frameHeight));
        overlay.frameTexture = new BitmapTexture();
        int frameTextureId = overlay.frameTextureId = overlay.frameTexture.generate();
        TexturedQuad frameQuad = overlay.frameQuad;
        frameQuad.textureId = frameTextureId;
        float[] frameMatrix = new float[16];
        Matrix.setIdentityM(frameMatrix, 0);
        Matrix.translateM(frameMatrix, 0, 0.0F, 0.0F, 0.0F);
        Matrix.scaleM(frameMatrix, 0, -1.005F, 1.005F, 1.0F);
        frameQuad.setMatrix(frameMatrix);
        // Smaller overlay than mode 0: a 720 by 1280 template gives 720 / 5.5 = 130.9, truncated
        // to 130.
        float overlaySize = (int) ((videoHeight >= videoWidth ? videoWidth : videoHeight) / 5.5);
        overlay.overlayQuad = new TexturedQuad(new QuadSize(overlaySize, overlaySize));
        overlay.overlayTexture = new BitmapTexture();
        int overlayTextureId = overlay.overlayTextureId = overlay.overlayTexture.generate();
        overlay.overlayQuad.textureId = overlayTextureId;
        Matrix.rotateM(overlay.overlayMatrix, 0, 180.0F, 0.0F, 0.0F, 1.0F);
        Matrix.translateM(overlay.overlayMatrix, 0, -1.0F, 0.0F, 0.0F);
        overlay.overlayTexture.upload(VideoFrameRenderer.scaleBitmap(overlay.overlayBitmap, 50.0F), overlay.overlayTextureId);
        overlay.effectTexture = new BitmapTexture();
        overlay.effectTextureId = overlay.effectTexture.generate();
        String effectName = MagicState.templateName;
        // The template layer is only set up when the effect folder has an info file
        if (FileUtils.exists(PathUtils.templateDir(overlay.context, effectName) + "/infor.txt")) {
            overlay.templateQuad = new TexturedQuad(new QuadSize(frameWidth, frameHeight));
            overlay.templateTexture = new BitmapTexture();
            int templateTextureId = overlay.templateTextureId = overlay.frameTexture.generate();
            TexturedQuad templateQuad = overlay.templateQuad;
            templateQuad.textureId = templateTextureId;
            float[] templateMatrix = new float[16];
            Matrix.setIdentityM(templateMatrix, 0);
            Matrix.translateM(templateMatrix, 0, 0.0F, 0.0F, 0.0F);
            Matrix.scaleM(templateMatrix, 0, -1.005F, 1.005F, 1.0F);
            templateQuad.setMatrix(templateMatrix);
            Bitmap templateBitmap = overlay.templateBitmap;
            if (templateBitmap != null) {
                overlay.templateTexture.upload(templateBitmap, overlay.templateTextureId);
            }
        }
        // Configured last, once decoderSurface exists; start then lets transcode begin queuing
        // samples.
        this.decoder.configure(mediaFormat, ((VideoFrameRenderer) this.frameListener).decoderSurface, null, 0);
        this.decoder.start();
    }
}
