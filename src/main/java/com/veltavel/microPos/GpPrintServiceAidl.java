/*
 * Binder interface of the print service with a Stub that works only inside one process. There is
 * no proxy, so calls go straight to the service object without marshalling.
 */
package com.veltavel.microPos;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * 打印服务接口。服务跑在应用自己的进程里，Stub 直接交出本地对象，不经 Parcel。
 */
public interface GpPrintServiceAidl extends IInterface {

    /**
     * 打开端口；结果随后以 action.connect.status 广播告知。
     */
    void openPort(int printerId, int portType, String address, int port) throws RemoteException;

    void closePort(int printerId) throws RemoteException;

    /**
     * 0 未连接，2 连接中，3 已连接
     */
    int getPrinterConnectStatus(int printerId) throws RemoteException;

    /**
     * 发送 Base64 编码的 ESC/POS 指令，返回 PrinterStatusHelper.PrintTestState 的序号
     */
    int sendEscCommand(int printerId, String b64) throws RemoteException;

    /**
     * Registers itself under DESCRIPTOR so queryLocalInterface on the same binder returns this
     * object.
     */
    abstract class Stub extends Binder implements GpPrintServiceAidl {
        private static final String DESCRIPTOR = "com.veltavel.microPos.GpPrintServiceAidl";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null for a null binder or one from another process.
         */
        public static GpPrintServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Finds nothing for a binder from another process, since no proxy is ever built.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof GpPrintServiceAidl) {
                return (GpPrintServiceAidl) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
