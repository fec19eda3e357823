/*
 * Supplies the image segmentation module's settings to the AbstractInitializer base: its module
 * name, creator class and minimum APK version, plus a bridge that turns a binder into a remote
 * decoder delegate. A single instance is reached through getInstance(), and getDynamicDelegate()
 * takes this object's lock before deferring to the base class.
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Singleton initializer for the image segmentation module; the private constructor
 * keeps getInstance() the only way to reach the instance.
 */
public class ImageSegmentationInitializer extends AbstractInitializer {

    public static final class Holder {
        /**
         * The holder class is initialised on the first getInstance() call, so the instance is
         * built lazily and once, under the JVM's class-initialisation locking.
         */
        static ImageSegmentationInitializer INSTANCE = new ImageSegmentationInitializer();
    }

    public static ImageSegmentationInitializer getInstance() {
        return Holder.INSTANCE;
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
        // asInterface wraps the binder as the creator interface; any exception from the remote
        // call goes to the caller through the throws clause.
        return IRemoteImageSegmentationCreator.Stub.asInterface(iBinder).newRemoteImageSegmentationDecoderDelegate();
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public synchronized IInterface getDynamicDelegate() {
        return super.getDynamicDelegate();
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.imgseg.Creator";
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public int getMinApkVersion() {
        return 10000300;
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public String getModuleName() {
        return "huawei_module_mlkit_imgseg";
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public void release() {
    }

    private ImageSegmentationInitializer() {
    }
}
