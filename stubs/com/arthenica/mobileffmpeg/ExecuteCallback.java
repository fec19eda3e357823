// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.ExecuteCallback (the library is not
// served): the callback that an asynchronous FFmpeg execution reports its return code to.
package com.arthenica.mobileffmpeg;

/** Called on the main thread when an asynchronous execution ends; 0 is success, 255 cancel. */
public interface ExecuteCallback {
    void apply(long executionId, int returnCode);
}
