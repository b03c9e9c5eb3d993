/*
 * Tests the Bluetooth printer flow under Robolectric: finding and picking a printer, setting the
 * number of copies, printing a test page, and the receipts for a cash payment and for an online
 * order. Before each test, the app's print service is bound through a shadowed bindService, so the
 * app talks to a real instance of it. pickPrinter feeds discovery broadcasts to the Bluetooth
 * screen and waits for the connect toast. printed reads back the bytes the app wrote to the
 * printer's socket and decodes them, so a test calls it once first when earlier output must be
 * thrown away.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.BlueTooTh.GpPrintService;
import com.veltavel.microPos.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/** Job 34: the Bluetooth printer, set up on its screen, and the receipts printed on it. */
public class PrinterTest extends AppTest {

    /**
     * The one hardware address every test uses, so pickPrinter and printed reach the same shadow
     * device.
     */
    private static final String PRINTER = "00:11:22:33:44:55";

    /** Plays the system: the app's print service, handed to the app when it binds to it. */
    @Before
    public void bindPrintService() {
        Application app = RuntimeEnvironment.getApplication();
        // The intent the app binds with; setting the package makes it explicit, matching the
        // intent the shadow registers below.
        Intent bind = new Intent("com.gprinter.aidl.GpPrintService").setPackage(app.getPackageName());
        GpPrintService service = Robolectric.setupService(GpPrintService.class);
        // Registers the service's binder for that intent, so the app's next bindService connects
        // with it directly.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, GpPrintService.class),
                service.onBind(bind));
        // The app bound at its start, before the test could stand in for the system: it binds again.
        ((MicroApplication) app).startServiceAndConnection();
        // Runs the queued service-connection callback on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Bluetooth starts enabled, so most tests skip the enable request; the first test turns it
        // off on purpose.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Plays a printer found by the screen's discovery, picks it and waits until the screen has connected. */
    private static void pickPrinter(BlueToothActivity screen) {
        BluetoothDevice printer = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER);
        // The device list shows the device's name, so it is set before the found broadcast goes
        // out.
        shadowOf(printer).setName("Gprinter GP-58");
        screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer));
        // Both broadcasts reach the screen's receiver only when the main looper is idled on the
        // next line.
        screen.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
        ListView devices = screen.findViewById(R.id.lvNewDevices);
        assertEquals("Gprinter GP-58", text(devices.getChildAt(0), R.id.tv_device_name));
        // Tapping the first row starts the connection, and the screen reports success in a toast,
        // which settle waits for.
        devices.performItemClick(devices.getChildAt(0), 0, 0);
        settle(() -> screen.getString(R.string.bluetooth_connect_success).equals(toast()));
    }

    /** What the app has sent to the printer since last asked, as text. */
    private static String printed() throws IOException {
        // Robolectric hands every RFCOMM socket of the test out as one.
        InputStream sink = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(PRINTER)
                .createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        // available() counts the bytes written since the last read, so reading them all drains the
        // sink and the next call sees only new output.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        // Decoded as GBK so the Chinese receipt text compares with the test's strings.
        return new String(bytes, Charset.forName("GBK"));
    }

    private static int count(String text, String part) {
        // Counts matches by splitting, and the -1 limit keeps trailing empty pieces so a match at
        // the very end still counts. For example, "a x a" split on "a" gives three pieces, hence
        // two matches. The part is treated as a regular expression.
        return text.split(part, -1).length - 1;
    }

    @Test
    public void thePrinterIsFoundPickedAndPrintsTheTestPageInTheCopiesSet() throws IOException {
        MainActivity main = logIn("16344444444", "123456");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        click(main, R.id.main_menu3);
        BlueToothActivity screen = next(main, BlueToothActivity.class);
        // Bluetooth is off: the screen asks for it, and the user turns it on.
        Intent enable = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen asked for Bluetooth through startActivityForResult; the test enables the
        // adapter and answers OK.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(screen).receiveResult(enable, Activity.RESULT_OK, null);
        pickPrinter(screen);
        // After the pick, the row's state text shows the device as connected.
        assertEquals(screen.getString(R.string.bluetooth_connect), text(((ListView) screen.findViewById(R.id.lvNewDevices)).getChildAt(0),
                R.id.tv_device_state));

        // The edit button toggles the copies field: tap to edit, type 2, then tap again to keep
        // it.
        click(screen, R.id.bluttooth_editer);
        type(screen, R.id.et_member_bluttooth, "2");
        click(screen, R.id.bluttooth_editer);
        click(screen, R.id.printtest);
        String page = printed();
        // Two copies: the test heading appears twice and the welcome line six times, three per
        // copy.
        assertEquals(2, count(page, "打印测试"));
        assertEquals(6, count(page, "欢迎使用示例收银"));
    }

    @Test
    public void aPaymentsReceiptAsksForAPrinterFirstAndThenCarriesTheOrder() throws IOException {
        StoreOrderConfirmActivity order = TakePaymentTest.confirm(TakePaymentTest.calculator(), "10", "13800000001");
        // Paying with points leaves 3.00 of the 10 yuan order to pay in cash, as the wait below
        // checks.
        click(order, R.id.rl_UsRadio_integral);
        click(order, R.id.tv_confirmation);
        StoreCashOrCardActivity cash = next(order, StoreCashOrCardActivity.class);
        click(cash, R.id.tv_cashOrCard);
        StoreCashOrCardDetailActivity detail = next(cash, StoreCashOrCardDetailActivity.class);
        settle(() -> text(detail.getWindow().getDecorView(), R.id.tv_spa_money_info).equals("3.00"));
        // The number typed here appears on the receipt as the serial number.
        type(detail, R.id.et_member_table_number, "8");

        // No printer picked yet: printing opens the Bluetooth screen.
        click(detail, R.id.print_small_ticket);
        pickPrinter(next(detail, BlueToothActivity.class));
        // Back on the detail screen with a printer connected, the same button now prints.
        click(detail, R.id.print_small_ticket);
        String receipt = printed();
        assertTrue(receipt, receipt.contains("现金凭证"));
        assertTrue(receipt, receipt.contains("流水号：8"));
        assertTrue(receipt, receipt.contains("会员手机：   13800000001"));
        assertTrue(receipt, receipt.contains("订单金额：    10.00元"));
        assertTrue(receipt, receipt.contains("积分优惠：    "));
        assertTrue(receipt, receipt.contains("支付金额：    3.00元"));
        assertTrue(receipt, receipt.contains("赠送积分：    10"));
    }

    @Test
    public void anOnlineOrdersReceiptCarriesItsLinesAndTotals() throws IOException {
        logIn("16344444444", "123456");
        pickPrinter(start(BlueToothActivity.class, new Intent()));
        MallOnlineOrdersDetailsActivity detail = start(MallOnlineOrdersDetailsActivity.class, new Intent().putExtra("orderNumber", "B1000000002"));
        // orderData is read straight from the activity; it is set when the order details arrive.
        settle(() -> detail.orderData != null);
        // Drains any earlier output so the next read holds only this receipt.
        printed();
        click(detail, R.id.onliner_print_small_ticket);
        String receipt = printed();
        assertTrue(receipt, receipt.contains("订单编号: B1000000002"));
        // Each line item takes two printed lines: index, name and spec, then unit price, quantity
        // and line total, 88.00 × 2 = 176.00.
        assertTrue(receipt, receipt.contains(" 1  手冲咖啡豆  中烘 500g \n ￥88.00    x2   ￥176.00\n"));
        assertTrue(receipt, receipt.contains("订单金额：    176.00元"));
        assertTrue(receipt, receipt.contains("优惠金额：    20.00元"));
        // 176.00 − 20.00 = 156.00.
        assertTrue(receipt, receipt.contains("支付金额：    156.00元"));
        assertTrue(receipt, receipt.contains("李小红    13800000002"));
    }
}
