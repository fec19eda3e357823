// Stand-in for com.huawei.hms.ml.common.ocr.IRemoteTextCreator of Huawei ML Kit (not served
// here): the AIDL interface of the remote text-recognition module.
package com.huawei.hms.ml.common.ocr;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IRemoteTextCreator extends IInterface {
    IInterface newRemoteTextRecognizerDelegate() throws RemoteException;

    /**
     * Binder side; asInterface returns the local implementation a binder carries, or null.
     */
    abstract class Stub extends android.os.Binder implements IRemoteTextCreator {
        public static final String DESCRIPTOR = "com.huawei.hms.ml.common.ocr.IRemoteTextCreator";

        public static IRemoteTextCreator asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IRemoteTextCreator ? (IRemoteTextCreator) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
