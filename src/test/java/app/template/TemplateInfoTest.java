/*
 * Checks TemplateInfo's static readers against a temporary infor.txt file: a header line of
 * numbers, then one line per photo slot, numbered from 1. In the header, the first value is the
 * photo count, the second the duration in ms, the third the frame count, the fifth the video
 * height, and a nonzero sixth value means an overlay. A value missing from a present file reads as
 * 0, and so does any value from a missing file.
 */
package app.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** The infor.txt reader: header values, 1-based slot lines, and 0 for what is missing. */
public class TemplateInfoTest {

    @Test
    public void readsHeaderAndSlotLinesAndMissingValuesAsZero() throws Exception {
        File infor = File.createTempFile("infor", ".txt");
        // The header has no seventh value, so the body count is 0. Slot 2's line has a leading
        // space, a tab and a decimal width, and no effect flag.
        Files.write(infor.toPath(), "2 3000 90 360 640 1\n180 240 0 1\n 120.5\t90 \n".getBytes());
        String path = infor.getPath();
        assertEquals(2, TemplateInfo.getPhotoCount(path));
        assertEquals(3000, TemplateInfo.getDurationMs(path));
        assertEquals(90, TemplateInfo.getFrameCount(path));
        assertEquals(640, TemplateInfo.getVideoHeight(path));
        assertTrue(TemplateInfo.hasOverlay(path));
        assertEquals(0, TemplateInfo.getBodyCount(path));
        assertEquals(240, TemplateInfo.getImageHeight(1, path));
        assertEquals(1, TemplateInfo.readEffectFlag(1, path));
        // The width "120.5" is read as 120, so the fraction is dropped and the surrounding
        // whitespace is tolerated.
        assertEquals(120, TemplateInfo.getImageWidth(2, path));
        assertEquals(0, TemplateInfo.readEffectFlag(2, path));
        // There is no third slot line, so the width is 0.
        assertEquals(0, TemplateInfo.getImageWidth(3, path));
        assertEquals(0, TemplateInfo.getPhotoCount(path + ".missing"));
        assertFalse(TemplateInfo.hasOverlay(path + ".missing"));
    }
}
