// Stand-in for com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting of Huawei ML Kit (not
// served here).
package com.huawei.hms.mlsdk.imgseg;

/**
 * Options of the segmentation analyzer, built with Factory.
 */
public final class MLImageSegmentationSetting {
    /**
     * The stub exposes these as public fields, while the ML Kit class offers getters such as
     * isExact and getAnalyzerType.
     */
    public final boolean exact;
    public final int analyzerType;
    public final int scene;

    MLImageSegmentationSetting(boolean exact, int analyzerType, int scene) {
        this.exact = exact;
        this.analyzerType = analyzerType;
        this.scene = scene;
    }

    public static final class Factory {
        private boolean exact = true;
        private int analyzerType;
        private int scene;

        public Factory setExact(boolean exact) {
            this.exact = exact;
            return this;
        }

        public Factory setAnalyzerType(int analyzerType) {
            this.analyzerType = analyzerType;
            return this;
        }

        public Factory setScene(int scene) {
            this.scene = scene;
            return this;
        }

        public MLImageSegmentationSetting create() {
            return new MLImageSegmentationSetting(this.exact, this.analyzerType, this.scene);
        }
    }
}
