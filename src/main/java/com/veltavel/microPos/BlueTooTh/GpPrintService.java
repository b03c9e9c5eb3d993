/*
 * Keeps one Bluetooth RFCOMM socket per printer id and reports each change of its state by
 * broadcast. openPort creates the socket under the service lock, marks it connecting and connects
 * it on a new thread; connect then records success or drops the entry, and closePort can remove
 * and close it at any time. The sockets and states maps are shared by binder calls and connect
 * threads and are only read or changed while holding the service's own lock. sendEscCommand writes
 * decoded bytes only to a connected socket and closes the port when a write fails.
 */
package com.veltavel.microPos.BlueTooTh;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.veltavel.microPos.GpPrintServiceAidl;
import com.veltavel.microPos.BlueTooTh.PrinterStatusHelper.PrintTestState;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * 蓝牙打印服务：每个打印机 id 一条 RFCOMM 连接，状态变化以 action.connect.status 广播
 * （extra connect.status、printer.id）。
 */
public class GpPrintService extends Service {

    // connect.status / getPrinterConnectStatus 的取值，BlueToothActivity 按这些数判断
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;
    private static final int STATE_VALID_PRINTER = 5;
    // PrinterPortParam 的端口类型 4 为蓝牙
    private static final int PORT_BLUETOOTH = 4;
    /**
     * Service record UUID passed for every RFCOMM socket this service creates.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * Holds a socket from the moment it is created, so both a connecting and a connected printer
     * have an entry; openPort treats any entry as already open.
     */
    private final SparseArray<BluetoothSocket> sockets = new SparseArray<BluetoothSocket>();
    /**
     * Holds only 2 or 3 for ids that have a socket; an id with no entry reads as 0.
     */
    private final SparseIntArray states = new SparseIntArray();

    /**
     * Delegates to the service's methods; the port argument of openPort is not passed on.
     */
    private final GpPrintServiceAidl.Stub binder = new GpPrintServiceAidl.Stub() {
        @Override
        public void openPort(int printerId, int portType, String address, int port) {
            GpPrintService.this.openPort(printerId, portType, address);
        }

        @Override
        public void closePort(int printerId) {
            GpPrintService.this.closePort(printerId);
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            synchronized (GpPrintService.this) {
                return states.get(printerId, STATE_NONE);
            }
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            return GpPrintService.this.sendEscCommand(printerId, b64);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 已打开或正在连接的 id 不再重复打开；connect 会阻塞，放到新线程里做
     */
    private void openPort(final int printerId, int portType, String address) {
        // Other port types return without any broadcast, so the caller hears nothing back.
        if (portType != PORT_BLUETOOTH) {
            return;
        }
        BluetoothSocket socket = null;
        synchronized (this) {
            if (sockets.get(printerId) != null) {
                return;
            }
            try {
                // Created inside the lock so two openPort calls for the same id cannot both create
                // a socket; an exception leaves socket null and nothing is stored.
                socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
                        .createRfcommSocketToServiceRecord(SPP_UUID);
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
            if (socket != null) {
                sockets.put(printerId, socket);
                states.put(printerId, STATE_CONNECTING);
            }
        }
        if (socket == null) {
            sendStatus(printerId, STATE_NONE);
            return;
        }
        // Broadcast before the thread starts, so listeners see 2 before the later 5 or 0.
        sendStatus(printerId, STATE_CONNECTING);
        final BluetoothSocket connecting = socket;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(printerId, connecting);
            }
        }).start();
    }

    private void connect(int printerId, BluetoothSocket socket) {
        boolean connected;
        try {
            // Blocks outside the lock, so closePort can run meanwhile; its close makes this
            // connect throw.
            socket.connect();
            connected = true;
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            connected = false;
        }
        synchronized (this) {
            // closePort 已在连接途中关掉了它
            if (sockets.get(printerId) != socket) {
                return;
            }
            if (connected) {
                states.put(printerId, STATE_CONNECTED);
            } else {
                // Failure drops the entry so a later openPort for the id can try again.
                sockets.remove(printerId);
                states.delete(printerId);
            }
        }
        if (!connected) {
            closeSocket(socket);
        }
        // Success is broadcast as 5 while states keeps 3, which is what getPrinterConnectStatus
        // returns.
        sendStatus(printerId, connected ? STATE_VALID_PRINTER : STATE_NONE);
    }

    /**
     * 只有端口开着（或正在连接）时才关闭并广播 0
     */
    private void closePort(int printerId) {
        BluetoothSocket socket;
        synchronized (this) {
            socket = sockets.get(printerId);
            // Removed before closing, so a concurrent sendEscCommand or connect sees the port as
            // gone.
            sockets.remove(printerId);
            states.delete(printerId);
        }
        if (socket != null) {
            closeSocket(socket);
            sendStatus(printerId, STATE_NONE);
        }
    }

    /**
     * 写失败视为连接已断，关闭端口
     */
    private int sendEscCommand(int printerId, String b64) {
        BluetoothSocket socket;
        synchronized (this) {
            // A printer still connecting (state 2) is treated like an unopened port.
            socket = states.get(printerId, STATE_NONE) == STATE_CONNECTED ? sockets.get(printerId) : null;
        }
        if (socket == null) {
            return PrintTestState.PORT_NOT_OPEN.ordinal();
        }
        byte[] data = Base64.decode(b64, Base64.DEFAULT);
        try {
            // 主线程打印和 BlueToothActivity 的轮询可能同时写
            synchronized (socket) {
                OutputStream out = socket.getOutputStream();
                out.write(data);
                out.flush();
            }
            return PrintTestState.SUCCESS.ordinal();
        } catch (IOException e) {
            e.printStackTrace();
            // Also broadcasts 0, because the socket was still in the map.
            closePort(printerId);
            return PrintTestState.SEND_FAILED.ordinal();
        }
    }

    private void closeSocket(BluetoothSocket socket) {
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void sendStatus(int printerId, int status) {
        Intent intent = new Intent("action.connect.status");
        intent.putExtra("connect.status", status);
        intent.putExtra("printer.id", printerId);
        // Restricts delivery to receivers in this app's own package.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }
}
