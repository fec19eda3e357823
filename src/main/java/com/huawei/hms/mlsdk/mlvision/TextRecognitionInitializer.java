/*
 * Gives the AbstractInitializer base what it needs to load the text recognition module: its module
 * name, creator class, minimum APK version and a way to turn a binder into a remote text
 * recognizer delegate. It mirrors the image segmentation initializer, with the same minimum
 * version and an empty release().
 */
package com.huawei.hms.mlsdk.mlvision;

import android.os.IBinder;
import android.os.IInterface;

import com.huawei.hms.ml.common.ocr.IRemoteTextCreator;
import com.huawei.hms.mlsdk.dynamic.AbstractInitializer;

/**
 * Singleton initializer for the text recognition module; the private constructor
 * keeps getInstance() the only way to reach the instance.
 */
public class TextRecognitionInitializer extends AbstractInitializer {

    public static final class Holder {
        /**
         * Built on first access to Holder, which the JVM does exactly once even when several
         * threads call getInstance() at the same time.
         */
        static TextRecognitionInitializer INSTANCE = new TextRecognitionInitializer();
    }

    public static TextRecognitionInitializer getInstance() {
        return Holder.INSTANCE;
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception {
        return IRemoteTextCreator.Stub.asInterface(iBinder).newRemoteTextRecognizerDelegate();
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public synchronized IInterface getDynamicDelegate() {
        // Holding this singleton's monitor means only one thread at a time runs the base lookup.
        return super.getDynamicDelegate();
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public String getCreatorClass() {
        return "com.huawei.hms.mlkit.ocr.Creator";
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public int getMinApkVersion() {
        return 10000300;
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public String getModuleName() {
        return "huawei_module_mlkit_ocr";
    }

    @Override // com.huawei.hms.mlsdk.dynamic.AbstractInitializer
    public void release() {
    }

    private TextRecognitionInitializer() {
    }
}
