// Stand-in for com.huawei.hms.mlsdk.dynamic.AbstractInitializer of Huawei ML Kit (not served
// here). There is no HMS Core to load a remote module from, so no delegate is ever created.
package com.huawei.hms.mlsdk.dynamic;

import android.os.IBinder;
import android.os.IInterface;

/**
 * Base of the ML Kit module initializers: names the remote module and builds its delegate from the
 * module's binder.
 */
public abstract class AbstractInitializer {
    /**
     * The delegate built so far; it stays null, as no remote module binder is ever available.
     */
    public IInterface dynamicDelegate;

    public abstract IInterface generateDynamicDelegateBridge(IBinder iBinder) throws Exception;

    public IInterface getDynamicDelegate() {
        return this.dynamicDelegate;
    }

    public abstract String getCreatorClass();

    public abstract int getMinApkVersion();

    public abstract String getModuleName();

    public void release() {
        this.dynamicDelegate = null;
    }
}
