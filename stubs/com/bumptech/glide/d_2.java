// Stand-in for mobile-ffmpeg's FFmpeg class (com.arthenica.mobileffmpeg.FFmpeg), which the app
// reaches under the obfuscated name d_2: o(String[], callback) is executeAsync and e() is cancel.
// It runs Debian's `ffmpeg` program with the same arguments on a worker thread and reports the
// exit code to the callback on the main thread. The static fields a and b are the app's own flags.
package com.bumptech.glide;

import android.os.Handler;
import android.os.Looper;

import com.arthenica.mobileffmpeg.ExecuteCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class d_2 {
    /** App flag: a video is still being made (set and cleared by the save screens). */
    public static boolean a;
    /** App flag: the template category last shown (MainCategory). */
    public static int b;

    /** Return code reported for a cancelled execution, as in mobile-ffmpeg. */
    public static final int RETURN_CODE_CANCEL = 255;

    static final AtomicLong nextId = new AtomicLong(3000);
    static final List<Process> running = new ArrayList<>();

    /** Starts `ffmpeg <args>` on a worker thread and returns its execution id. */
    public static long o(final String[] args, final ExecuteCallback callback) {
        final long id = nextId.incrementAndGet();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int rc = execute(args);
                if (callback == null) {
                    return;
                }
                final int code = rc;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callback.apply(id, code);
                    }
                });
            }
        }, "ffmpeg-" + id);
        worker.start();
        return id;
    }

    /** Runs ffmpeg and waits for it; a missing program or an interruption gives a non-zero code. */
    static int execute(String[] args) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        // The library never reads a terminal: without -nostdin the program would wait on stdin.
        command.add("-nostdin");
        for (String arg : args) {
            command.add(arg);
        }
        Process process;
        try {
            ProcessBuilder builder = new ProcessBuilder(command);
            builder.redirectErrorStream(true);
            builder.redirectOutput(ProcessBuilder.Redirect.DISCARD);
            builder.redirectInput(ProcessBuilder.Redirect.PIPE);
            synchronized (running) {
                process = builder.start();
                running.add(process);
            }
        } catch (Exception e) {
            return 1;
        }
        try {
            process.getOutputStream().close();
            int rc = process.waitFor();
            synchronized (running) {
                if (!running.remove(process)) {
                    return RETURN_CODE_CANCEL;
                }
            }
            return rc;
        } catch (Exception e) {
            process.destroy();
            synchronized (running) {
                running.remove(process);
            }
            return RETURN_CODE_CANCEL;
        }
    }

    /** Cancels every running execution; their callbacks receive RETURN_CODE_CANCEL. */
    public static void e() {
        synchronized (running) {
            for (Process process : running) {
                process.destroy();
            }
            running.clear();
        }
    }
}
