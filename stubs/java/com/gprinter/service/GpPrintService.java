// Stand-in for the Gprinter SDK's GpPrintService (the Bluetooth printer). Opening a port to an
// address succeeds and the port then reads connected (3). The ESC/POS bytes sent to it (Base64)
// are appended to the file named by the system property "printer.file" (default: printer.bin in
// getFilesDir()). Like the printer's own service it broadcasts "action.device.real.status"
// (extras "printer.request_code", "action.printer.real.status": 0 = ready, 0x10 = no answer
// because the port is closed) for each status query, and "action.device.receipt.response" when a
// job ends with the status request (GS r 1) that EscCommand.addQueryPrinterStatus appends.
package com.gprinter.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Base64;

import com.gprinter.aidl.GpService;
import com.gprinter.command.GpCom;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class GpPrintService extends Service {
    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTED = 3;
    private static final byte[] RECEIPT_REQUEST = {0x1D, 0x72, 0x01};

    private final Map<Integer, String> openPorts = new HashMap<Integer, String>();

    private final GpService.Stub binder = new GpService.Stub() {
        @Override
        public int openPort(int printerId, int portType, String deviceName, int portNumber) {
            if (deviceName == null || deviceName.isEmpty()) {
                return GpCom.ERROR_CODE.INVALID_DEVICE_PARAMETERS.ordinal();
            }
            openPorts.put(printerId, deviceName);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public void closePort(int printerId) {
            openPorts.remove(printerId);
        }

        @Override
        public int getPrinterConnectStatus(int printerId) {
            return openPorts.containsKey(printerId) ? STATE_CONNECTED : STATE_NONE;
        }

        @Override
        public int queryPrinterStatus(int printerId, int timeout, int requestCode) {
            Intent intent = new Intent("action.device.real.status");
            intent.putExtra("printer.request_code", requestCode);
            intent.putExtra("action.printer.real.status", openPorts.containsKey(printerId) ? 0 : 0x10);
            send(intent);
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }

        @Override
        public int sendEscCommand(int printerId, String b64) {
            if (!openPorts.containsKey(printerId)) {
                return GpCom.ERROR_CODE.PORT_IS_NOT_OPEN.ordinal();
            }
            byte[] data;
            try {
                data = Base64.decode(b64, Base64.DEFAULT);
                FileOutputStream out = new FileOutputStream(outputFile(), true);
                try {
                    out.write(data);
                } finally {
                    out.close();
                }
            } catch (IOException | IllegalArgumentException e) {
                return GpCom.ERROR_CODE.FAILED.ordinal();
            }
            if (endsWith(data, RECEIPT_REQUEST)) {
                send(new Intent("action.device.receipt.response"));
            }
            return GpCom.ERROR_CODE.SUCCESS.ordinal();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private File outputFile() {
        String path = System.getProperty("printer.file");
        return path != null && !path.isEmpty() ? new File(path) : new File(getFilesDir(), "printer.bin");
    }

    private void send(Intent intent) {
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private static boolean endsWith(byte[] data, byte[] tail) {
        if (data.length < tail.length) {
            return false;
        }
        for (int i = 0; i < tail.length; i++) {
            if (data[data.length - tail.length + i] != tail[i]) {
                return false;
            }
        }
        return true;
    }
}
