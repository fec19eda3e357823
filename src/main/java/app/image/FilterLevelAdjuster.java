package app.image;

import core.LevelAdjuster;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3TextureSamplingFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * The adjusters of CropFaceActivity.setActiveTool, one per case id: each sets its filter's
 * parameter from a level of 0..100 mapped onto the parameter's range (hue takes its level in
 * degrees, as its slider runs 0..360).
 */
public final class FilterLevelAdjuster extends LevelAdjuster {
    public final int kind;

    public FilterLevelAdjuster(int kind) {
        this.kind = kind;
    }

    /**
     * (end - start) * level / 100 + start.
     */
    public static float range(int level, float start, float end) {
        return (end - start) * level / 100.0f + start;
    }

    @Override
    public final void setLevel(int level) {
        switch (this.kind) {
            case 0:
                ((GPUImageGammaFilter) this.filter).setGamma(range(level, 0.0f, 3.0f));
                return;
            case 1:
                ((GPUImageSepiaToneFilter) this.filter).setIntensity(range(level, 0.0f, 2.0f));
                return;
            case 2:
                ((GPUImageEmbossFilter) this.filter).setIntensity(range(level, 0.0f, 4.0f));
                return;
            case 3:
                ((GPUImageSaturationFilter) this.filter).setSaturation(range(level, 0.0f, 2.0f));
                return;
            case 4:
                ((GPUImageBrightnessFilter) this.filter).setBrightness(range(level, -1.0f, 1.0f));
                return;
            case 5:
                ((GPUImageContrastFilter) this.filter).setContrast(range(level, 0.0f, 2.0f));
                return;
            case 6:
                ((GPUImageExposureFilter) this.filter).setExposure(range(level, -10.0f, 10.0f));
                return;
            case 7:
                ((GPUImage3x3TextureSamplingFilter) this.filter).setLineSize(range(level, 0.0f, 5.0f));
                return;
            case 8:
                ((GPUImageHighlightShadowFilter) this.filter).setShadows(range(level, 0.0f, 1.0f));
                ((GPUImageHighlightShadowFilter) this.filter).setHighlights(range(level, 0.0f, 1.0f));
                return;
            case 9:
                ((GPUImageMonochromeFilter) this.filter).setIntensity(range(level, 0.0f, 1.0f));
                return;
            case 10:
                ((GPUImagePosterizeFilter) this.filter).setColorLevels((int) range(level, 1.0f, 50.0f));
                return;
            case 11:
                ((GPUImageHueFilter) this.filter).setHue((float) level);
                return;
            case 12:
                ((GPUImageOpacityFilter) this.filter).setOpacity(range(level, 0.0f, 1.0f));
                return;
            case 13:
                ((GPUImagePixelationFilter) this.filter).setPixel(range(level, 1.0f, 100.0f));
                return;
            case 14:
                ((GPUImageSharpenFilter) this.filter).setSharpness(range(level, -4.0f, 4.0f));
                return;
            case 15:
                ((GPUImageWhiteBalanceFilter) this.filter).setTemperature(range(level, 2000.0f, 8000.0f));
                return;
            default:
                ((GPUImageRGBFilter) this.filter).setRed(range(level, 0.0f, 1.0f));
                return;
        }
    }
}
