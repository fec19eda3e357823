// Stand-in for mobile-ffmpeg's com.arthenica.mobileffmpeg.FFmpeg (the library is not served): it
// runs Debian's `ffmpeg` program with the same arguments on a worker thread and reports the exit
// code to the callback on the main thread.
package com.arthenica.mobileffmpeg;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public final class FFmpeg {
    static final AtomicLong nextId = new AtomicLong(3000);
    static final List<Process> running = new ArrayList<>();

    /** Starts `ffmpeg <arguments>` on a worker thread and returns its execution id. */
    public static long executeAsync(final String[] arguments, final ExecuteCallback callback) {
        final long id = nextId.incrementAndGet();
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int rc = execute(arguments);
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
                    return Config.RETURN_CODE_CANCEL;
                }
            }
            return rc;
        } catch (Exception e) {
            process.destroy();
            synchronized (running) {
                running.remove(process);
            }
            return Config.RETURN_CODE_CANCEL;
        }
    }

    /** Cancels every running execution; their callbacks receive Config.RETURN_CODE_CANCEL. */
    public static void cancel() {
        synchronized (running) {
            for (Process process : running) {
                process.destroy();
            }
            running.clear();
        }
    }
}
