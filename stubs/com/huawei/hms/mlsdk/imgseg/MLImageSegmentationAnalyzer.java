// Stand-in for com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer of Huawei ML Kit (not
// served here). The app creates the analyzer but never runs it.
package com.huawei.hms.mlsdk.imgseg;

/**
 * The image-segmentation analyzer, holding the setting it was created with.
 */
public final class MLImageSegmentationAnalyzer {
    public final MLImageSegmentationSetting setting;

    public MLImageSegmentationAnalyzer(MLImageSegmentationSetting setting) {
        this.setting = setting;
    }
}
