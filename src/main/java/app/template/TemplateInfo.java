package app.template;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * Reader of a template pack's infor.txt. Line 0 is the header
 * "photoCount durationMs frameCount videoWidth videoHeight hasOverlay bodyCount"; line n (n = 1,
 * 2, ...) describes photo slot n: "width height bodyIndex effectFlag". Values are separated by
 * white space. A missing file, line or value reads as 0.
 */
public final class TemplateInfo {

    /** The whitespace-separated values of line lineIndex, or an empty array. */
    public static String[] readLine(int lineIndex, String inforPath) {
        ArrayList<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(inforPath))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (Exception e) {
            return new String[0];
        }
        if (lineIndex < 0 || lineIndex >= lines.size()) {
            return new String[0];
        }
        String line = lines.get(lineIndex).trim();
        return line.isEmpty() ? new String[0] : line.split("\\s+");
    }

    /** Value valueIndex of line lineIndex as an int (a decimal value is truncated), or 0. */
    public static int readNumber(int lineIndex, int valueIndex, String inforPath) {
        String[] values = readLine(lineIndex, inforPath);
        if (valueIndex >= values.length) {
            return 0;
        }
        try {
            return (int) Float.parseFloat(values[valueIndex]);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Number of photo slots (and of data<n>.txt tracks). */
    public static int getPhotoCount(String inforPath) {
        return readNumber(0, 0, inforPath);
    }

    /** Length of the template video in milliseconds. */
    public static int getDurationMs(String inforPath) {
        return readNumber(0, 1, inforPath);
    }

    /** Number of animation frames (30 per second) in each track. */
    public static int getFrameCount(String inforPath) {
        return readNumber(0, 2, inforPath);
    }

    /** Width of the template video in pixels. */
    public static int getVideoWidth(String inforPath) {
        return readNumber(0, 3, inforPath);
    }

    /** Height of the template video in pixels. */
    public static int getVideoHeight(String inforPath) {
        return readNumber(0, 4, inforPath);
    }

    /** Whether the pack has an overlay image drawn above the slots. */
    public static boolean hasOverlay(String inforPath) {
        return readNumber(0, 5, inforPath) != 0;
    }

    /** Number of body (cut-out) slots. */
    public static int getBodyCount(String inforPath) {
        return readNumber(0, 6, inforPath);
    }

    /** Width of the template video over its height, 0 when unknown. */
    public static float readAspectRatio(String inforPath) {
        int width = getVideoWidth(inforPath);
        int height = getVideoHeight(inforPath);
        return height == 0 ? 0.0f : (float) width / height;
    }

    /** Width in template pixels of slot (1-based). */
    public static int getImageWidth(int slot, String inforPath) {
        return readNumber(slot, 0, inforPath);
    }

    /** Height in template pixels of slot (1-based). */
    public static int getImageHeight(int slot, String inforPath) {
        return readNumber(slot, 1, inforPath);
    }

    /** Number of the body<k> image that fills slot (1-based). */
    public static int getBodyIndex(int slot, String inforPath) {
        return readNumber(slot, 2, inforPath);
    }

    /** Effect flag of slot (1-based): 1 applies the slot's effect, 0 leaves the photo as is. */
    public static int readEffectFlag(int slot, String inforPath) {
        return readNumber(slot, 3, inforPath);
    }
}
