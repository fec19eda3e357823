// Stand-in for com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer of Huawei ML Kit (not
// served here). The app creates the analyzer and stops it, but never runs it.
package com.huawei.hms.mlsdk.imgseg;

/**
 * The image-segmentation analyzer, holding the setting it was created with.
 */
public final class MLImageSegmentationAnalyzer {
    public final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }

    /** Releases the analyzer; the stand-in holds nothing to release. */
    public void stop() throws java.io.IOException {
    }
}
