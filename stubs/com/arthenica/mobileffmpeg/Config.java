// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.Config (the library is not served): the
// return code that a cancelled execution reports to its ExecuteCallback.
package com.arthenica.mobileffmpeg;

public final class Config {
    /** Return code reported for a cancelled execution. */
    public static final int RETURN_CODE_CANCEL = 255;

    private Config() {
    }
}
