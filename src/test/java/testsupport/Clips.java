package testsupport;

import java.io.File;
import java.util.Scanner;

/** Short test videos made with Debian's ffmpeg (H.264 + AAC, 320x240, 30 fps), and their length. */
public final class Clips {
    private Clips() {
    }

    /** Writes a clip of the given seconds to file (parent folders created) and returns it. */
    public static File make(File file, int seconds) throws Exception {
        file.getParentFile().mkdirs();
        String length = String.valueOf(seconds);
        Process process = new ProcessBuilder("ffmpeg", "-nostdin", "-y", "-loglevel", "error",
                "-f", "lavfi", "-i", "testsrc=size=320x240:rate=30:duration=" + length,
                "-f", "lavfi", "-i", "sine=frequency=440:sample_rate=44100:duration=" + length,
                "-c:v", "libx264", "-pix_fmt", "yuv420p", "-c:a", "aac", "-shortest", file.getPath())
                .inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed for " + file);
        }
        return file;
    }

    /** Duration in seconds as ffprobe reads it. */
    public static double duration(File file) throws Exception {
        Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", file.getPath()).start();
        try (Scanner scanner = new Scanner(process.getInputStream())) {
            String out = scanner.hasNextLine() ? scanner.nextLine().trim() : "";
            process.waitFor();
            return Double.parseDouble(out);
        }
    }
}
