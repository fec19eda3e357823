// Stand-in for com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator of Huawei ML Kit
// (not served here): the AIDL interface of the remote segmentation module.
package com.huawei.hms.ml.common.imgseg;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteImageSegmentationCreator extends IInterface {
    IInterface newRemoteImageSegmentationDecoderDelegate() throws RemoteException;

    /**
     * Binder side; asInterface returns the local implementation a binder carries, or null.
     */
    abstract class Stub extends android.os.Binder implements IRemoteImageSegmentationCreator {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator";

        public static IRemoteImageSegmentationCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteImageSegmentationCreator ? (IRemoteImageSegmentationCreator) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
