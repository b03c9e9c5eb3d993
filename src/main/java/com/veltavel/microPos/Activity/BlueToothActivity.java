/*
 * Lists Bluetooth printers whose names contain "Gprinter", both already paired and found by a
 * scan, and connects one at a time through the shared remote print service; it also stores a print
 * copy count and starts a test print. Tapping a row saves that device's address as the port
 * parameters for the row's position, then opens or closes that port through the service. The
 * service reports results as "action.connect.status" broadcasts, which update the row state and,
 * on status 5, start a poller. Every two seconds the poller checks the test-print state on a
 * background thread and, when it is missing or not SUCCESS, sends message 0 to the Handler, which
 * closes the port and clears the selection. The selected device is also stored on
 * MicroApplication, so a later visit can restore a connected row.
 */
package com.veltavel.microPos.Activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltavel.microPos.GpPrintServiceAidl;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Adapter.BluetoothDeviceAdapter;
import com.veltavel.microPos.Animation.ReportAnimationHelper;
import com.veltavel.microPos.BlueTooTh.PortParamDatabase;
import com.veltavel.microPos.BlueTooTh.PrinterPortParam;
import com.veltavel.microPos.BlueTooTh.PrinterStatusHelper;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.PreferencesUtil;
import com.veltavel.microPos.Utils.PrinterManager;
import com.veltavel.microPos.Utils.ResourceStringUtils;
import com.veltavel.microPos.Utils.ToastUtils;
import com.veltavel.microPos.model.login.PrinterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Holds at most one selected device in selectedDevice, and portParams has three slots indexed by
 * list position, so only rows 0 to 2 can be connected.
 */
public class BlueToothActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_ENABLE_BLUETOOTH = 1;
    private GpPrintServiceAidl printService;
    private PrinterManager printerManager;
    private ImageView bluetoothSwitch, scanIcon;
    private TextView editButton;
    private EditText copiesEdit;
    private ListView deviceListView;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDeviceAdapter deviceAdapter;
    /**
     * Last row position passed to monItemClick or connectOrDisConnectToDevice; it indexes
     * portParams and is the printer id given to the service.
     */
    private int selectedPrinterId = 0;
    /**
     * Backing data for the adapter, filled from bonded devices in setupDeviceList and from
     * discovery broadcasts; a row's position here becomes its printer id.
     */
    private List<PrinterInfo> deviceList = new ArrayList<>();
    /**
     * Mirrors the on/off icon and starts true to match the menu_checkbox_on background set in
     * initData.
     */
    private boolean switchOn = true;
    /**
     * One slot per printer id 0 to 2, loaded from PortParamDatabase in initLogic and overwritten
     * for the tapped row in monItemClick.
     */
    private PrinterPortParam[] portParams = new PrinterPortParam[3];
    /**
     * The row currently connecting or connected, or null when none; each reset path sets its
     * stateCode to 0 before clearing it.
     */
    private PrinterInfo selectedDevice;
    /**
     * Replaced on each getStateChange call and shut down on disconnect and in onDestroy.
     */
    private ScheduledThreadPoolExecutor scheduler;

    @Override
    protected void initViews() {
        setContentView(R.layout.bluetooth_setting_main);
    }

    private void setupToolbar() {
        Toolbar toolbar = initToolbar();
        setToolbarTitle(toolbar, ResourceStringUtils.getStringResources(activityContext, R.string.bluetooth_title));
        showMenuItemWithIcon(toolbar.getMenu(), R.id.action_notification, R.mipmap.bg_white);
    }

    @Override
    protected void initData() {
        setupToolbar();
        bluetoothSwitch = (ImageView) findViewById(R.id.im_bluetooth_OnOff);
        if (bluetoothSwitch != null) {
            bluetoothSwitch.setOnClickListener(this);
            bluetoothSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);
        }
        scanIcon = (ImageView) findViewById(R.id.image_available_devices);
        if (scanIcon != null) {
            scanIcon.setVisibility(View.GONE);
        }
        TextView breakView = (TextView) findViewById(R.id.bluttooth_break);
        if (breakView != null) {
            breakView.setOnClickListener(this);
        }
        editButton = (TextView) findViewById(R.id.bluttooth_editer);
        if (editButton != null) {
            editButton.setOnClickListener(this);
        }
        TextView printTestView = (TextView) findViewById(R.id.printtest);
        if (printTestView != null) {
            printTestView.setOnClickListener(this);
        }
        deviceListView = (ListView) findViewById(R.id.lvNewDevices);
        copiesEdit = (EditText) findViewById(R.id.et_member_bluttooth);
        // When no copy count has been saved (empty string), the field shows 1; otherwise it shows
        // the stored text.
        String copies = PreferencesUtil.getSharedPreferences(activityContext, "NUMBER_COPIES");
        if (copies.equals("")) {
            copiesEdit.setText("1");
        } else {
            copiesEdit.setText(copies);
        }
    }

    /**
     * The broadcast carries a status code in "connect.status" and a slot in "printer.id"; that
     * slot indexes portParams, so it must lie between 0 and 2.
     */
    private BroadcastReceiver connectStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("action.connect.status".equals(action)) {
                int type = intent.getIntExtra("connect.status", 0);
                LogUtils.error("type==" + type);
                int id = intent.getIntExtra("printer.id", 0);
                // status codes broadcast by the print service
                if (type == 2) {
                    setProgressBarIndeterminateVisibility(true);
                    portParams[id].setPortOpenState(false);
                } else if (type == 0) {
                    setProgressBarIndeterminateVisibility(false);
                    portParams[id].setPortOpenState(false);
                    if (selectedDevice != null) {
                        try {
                            printService.closePort(selectedDevice.mPrinterId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        selectedDevice.stateCode = 0;
                        deviceAdapter.setStaBlueToothEntity(selectedDevice);
                        deviceAdapter.notifyDataSetChanged();
                        selectedDevice = null;
                        MicroApplication.setBlueToothPorEntity(null);
                    }
                } else if (type == 5) {
                    if (selectedDevice != null) {
                        selectedDevice.stateCode = 2;
                        deviceAdapter.setStaBlueToothEntity(selectedDevice);
                        deviceAdapter.notifyDataSetChanged();
                    }

                    ToastUtils.toast(context, ResourceStringUtils.getStringResources(context, R.string.bluetooth_connect_success));
                    setProgressBarIndeterminateVisibility(false);
                    portParams[id].setPortOpenState(true);
                    getStateChange();
                } else if (type == 4) {
                    ToastUtils.toast(context,
                            ResourceStringUtils.getStringResources(context, R.string.bluetooth_please_print));
                    setProgressBarIndeterminateVisibility(false);
                }
            }
        }
    };

    /**
     * Created during field initialisation on the thread that builds the activity, so the poller's
     * messages are handled on that thread's looper and can touch the views. Only message 0 is
     * handled, and it does nothing when no device is selected.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (selectedDevice != null) {
                        ToastUtils.toast(activityContext, "蓝牙连接中断");
                        try {
                            printService.closePort(selectedDevice.mPrinterId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        selectedDevice.stateCode = 0;
                        deviceAdapter.setStaBlueToothEntity(selectedDevice);
                        deviceAdapter.notifyDataSetChanged();
                        selectedDevice = null;
                        MicroApplication.setBlueToothPorEntity(null);
                        // Shutting down stops further polls; a new poller is started only by a
                        // later status 5 broadcast or a restored selection in setupDeviceList.
                        scheduler.shutdown();
                    }
                    break;
            }
        }
    };

    /**
     * Both discovery actions go to the same receiver, which tells them apart by action; onDestroy
     * undoes these registrations.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.connect.status");
        this.registerReceiver(connectStatusReceiver, filter);
        IntentFilter filter1 = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(discoveryReceiver, filter1);
        IntentFilter filter2 = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(discoveryReceiver, filter2);

    }

    /**
     * Does nothing when there is no adapter; otherwise it cancels a scan already running so a
     * fresh full scan starts. Results arrive through discoveryReceiver, which also hides the
     * animation when discovery finishes.
     */
    private void startScan() {
        if (bluetoothAdapter == null) {
            return;
        } else {
            scanIcon.setVisibility(View.VISIBLE);
            scanIcon.clearAnimation();
            Animation animation = ReportAnimationHelper.blueThoothScan(activityContext);
            scanIcon.startAnimation(animation);
            setProgressBarIndeterminateVisibility(true);
            deviceListView.setVisibility(View.VISIBLE);
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            bluetoothAdapter.startDiscovery();
        }
    }

    // port type 4 is the bluetooth port
    Boolean isBluetoothPort(PrinterPortParam portParam) {
        // True only when the type is 4 and the address is non-empty.
        boolean boo = false;
        if (portParam.getPortType() == 4) {
            if (!portParam.getBluetoothAddr().equals("")) {
                boo = true;
            }
        }
        return boo;
    }

    @Override
    protected void initListeners() {
        // The print service comes from the application object; PrinterManager runs the test print
        // and supplies the test state polled in getStateChange.
        printService = MicroApplication.getGpService();
        printerManager = new PrinterManager(activityContext);
    }

    @Override
    protected void initLogic() {
        // The service is asked about slots 0 to 2; each slot's stored parameters are then read
        // from the database by the keys "0", "1" and "2" and tagged with the live open state.
        boolean[] state = getConnectState();
        for (int i = 0; i < 3; i++) {
            PortParamDatabase database = new PortParamDatabase(this);
            portParams[i] = new PrinterPortParam();
            portParams[i] = database.queryPortParamDataBase("" + i);
            portParams[i].setPortOpenState(state[i]);
        }
        // Receivers are registered before the scan starts, so no ACTION_FOUND broadcast from this
        // scan arrives unheard.
        registerReceivers();
        // This may finish the activity or wait for the enable dialog; startScan runs either way
        // and returns at once when no adapter exists.
        checkBluetoothAdapter();
        startScan();

    }

    /**
     * No adapter shows a toast and finishes. An adapter that is off asks to be enabled, and
     * onActivityResult builds the list on RESULT_OK. An adapter that is on builds the list now.
     */
    protected void checkBluetoothAdapter() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, ResourceStringUtils.getStringResources(activityContext, R.string.bluetooth_no_find),
                    Toast.LENGTH_SHORT).show();
            finish();
        } else if (!bluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BLUETOOTH);
        } else {
            setupDeviceList();
        }
    }

    /**
     * Makes a new adapter, wires row taps, then appends bonded "Gprinter" devices to deviceList;
     * this method does not clear deviceList, so the switch-on path clears it first.
     */
    protected void setupDeviceList() {
        deviceAdapter = new BluetoothDeviceAdapter(activityContext);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                PrinterInfo bluetoothEntity = deviceList.get(position);
                // Only rows 0 to 2 are handled, because the position indexes the three-slot
                // portParams. Tapping the row whose address is already selected does nothing.
                if (bluetoothEntity != null && position < portParams.length) {
                    if (selectedDevice == null || !selectedDevice.address.equals(bluetoothEntity.address)) {
                        MicroApplication.setBlueToothPorEntity(bluetoothEntity);
                        // monItemClick saves the new address and asks for the new port before the
                        // previous device's port is closed below.
                        monItemClick(position, bluetoothEntity.address);

                        if (selectedDevice != null) {
                            selectedDevice.stateCode = 0;
                            try {
                                printService.closePort(selectedDevice.mPrinterId);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                            deviceAdapter.setStaBlueToothEntity(selectedDevice);
                            deviceAdapter.notifyDataSetChanged();
                        }
                        selectedDevice = bluetoothEntity;
                        // A tapped row gets state 1; it changes to 2 only when the status 5
                        // broadcast arrives.
                        selectedDevice.stateCode = 1;
                        selectedDevice.mPrinterId = position;
                        deviceAdapter.setStaBlueToothEntity(selectedDevice);
                        deviceAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        PrinterInfo saveInfo = MicroApplication.getBlueToothPorEntity();
        if (pairedDevices.size() > 0) {
            for (BluetoothDevice device : pairedDevices) {
                if (device.getName() != null && !device.getName().equals("")) {
                    if (device.getName().contains("Gprinter")) {
                        PrinterInfo bluetoothEntity = new PrinterInfo();
                        bluetoothEntity.blueName = device.getName();
                        bluetoothEntity.address = device.getAddress();
                        if (saveInfo != null) {
                            // A row is restored as connected only when its address matches the
                            // saved entity and that entity had state 2; it keeps the saved printer
                            // id, and getStateChange restarts the polling.
                            if (saveInfo.address.equals(device.getAddress()) && saveInfo.stateCode == 2) {
                                bluetoothEntity.stateCode = 2;
                                bluetoothEntity.mPrinterId = saveInfo.mPrinterId;
                                selectedDevice = bluetoothEntity;
                                getStateChange();
                            } else {
                                bluetoothEntity.stateCode = 0;
                            }
                        } else {
                            bluetoothEntity.stateCode = 0;
                        }
                        deviceList.add(bluetoothEntity);
                    }
                }
            }
        }
        deviceAdapter.setList_Newd(deviceList);
        deviceAdapter.notifyDataSetChanged();

    }


    /**
     * Each slot ends true only when the service reports status 3 for it; a null service or a
     * RemoteException leaves it false. For example, statuses 3, 0, 3 give true, false, true.
     */
    public boolean[] getConnectState() {
        boolean[] state = new boolean[3];
        for (int i = 0; i < 3; i++) {
            state[i] = false;
        }
        for (int i = 0; i < 3; i++) {
            try {
                if (printService != null) {
                    if (printService.getPrinterConnectStatus(i) == 3) {
                        state[i] = true;
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    /**
     * The previous poller is shut down first, so only one task polls at a time.
     */
    public void getStateChange() {
        if (scheduler != null) {
            scheduler.shutdown();
        }
        scheduler = new ScheduledThreadPoolExecutor(1);
        Runnable runnable = new Runnable() {
            public void run() {
                PrinterStatusHelper.PrintTestState state = printerManager.getPrintTestState();
                if (state != null) {
                    if (state != PrinterStatusHelper.PrintTestState.SUCCESS) {
                        handler.sendEmptyMessage(0);
                    }
                } else {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        // The first run starts at once, and each later one starts two seconds after the previous
        // run ends; a null or non-SUCCESS state sends message 0 to the handler.
        scheduler.scheduleWithFixedDelay(runnable, 0, 2, TimeUnit.SECONDS);
    }


    /**
     * Bonded devices are skipped because setupDeviceList already lists them. i starts at 1 and
     * drops to 0 if any listed row has the same address, so a device reported twice is added once.
     * Only names containing "Gprinter" are added, each with state 0.
     */
    private BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                int i = 1;
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    for (PrinterInfo his : deviceList) {

                        i = his.address.equals(device.getAddress()) ? 0 : i;
                    }
                    if (i != 0) {
                        if (device.getName() != null && !device.getName().equals("")) {
                            if (device.getName().contains("Gprinter")) {
                                PrinterInfo bluetoothEntity = new PrinterInfo();
                                bluetoothEntity.blueName = device.getName();
                                bluetoothEntity.address = device.getAddress();
                                bluetoothEntity.stateCode = 0;
                                deviceList.add(bluetoothEntity);
                                deviceAdapter.setList_Newd(deviceList);
                                deviceAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                }

            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED
                    .equals(action)) {
                // When discovery ends the scan icon is hidden. The no-device toast appears only
                // when an adapter exists and has no rows.
                scanIcon.clearAnimation();
                scanIcon.setVisibility(View.GONE);
                setProgressBarIndeterminateVisibility(false);
                if (deviceAdapter != null) {
                    if (deviceAdapter.getCount() == 0) {
                        ToastUtils.toast(context, ResourceStringUtils.getStringResources(context, R.string
                                .bluetooth_no_finddevice));
                    }
                }

            }
        }
    };

    /**
     * info is the tapped row's address. Text equal to either of the two resource strings is
     * ignored, so no port is saved or opened for it.
     */
    public void monItemClick(int position, String info) {
        selectedPrinterId = position;
        bluetoothAdapter.cancelDiscovery();
        String noFindPare = ResourceStringUtils.getStringResources(activityContext, R.string.bluetooth_no_findpare);
        String noDevice = ResourceStringUtils.getStringResources(activityContext, R.string.bluetooth_no_finddevice);
        if (!info.equals(noFindPare) && !info.equals(noDevice)) {
            // Keeps the last 17 characters, which is a whole colon-separated address such as
            // "00:11:22:33:44:55"; info must be at least 17 characters long.
            String address = info.substring(info.length() - 17);
            portParams[selectedPrinterId].setBluetoothAddr(address);
            portParams[selectedPrinterId].setPortType(4);
            // With the type just set to 4, this passes whenever the address is non-empty; deleting
            // before inserting leaves one current record for this position.
            if (isBluetoothPort(portParams[selectedPrinterId])) {
                PortParamDatabase database = new PortParamDatabase(this);
                database.deleteDataBase("" + selectedPrinterId);
                database.insertPortParam(selectedPrinterId, portParams[selectedPrinterId]);
            }
            connectOrDisConnectToDevice(position);
        }
    }

    /**
     * Saves the id as the "mPrinterId" preference, then toggles the port. A closed port is opened
     * with its stored type and address; an open one is closed, with progress shown until a status
     * broadcast clears it.
     */
    public void connectOrDisConnectToDevice(int position) {
        selectedPrinterId = position;
        PreferencesUtil.setSharedPreferences(activityContext, "mPrinterId", "" + selectedPrinterId);
        if (!portParams[selectedPrinterId].getPortOpenState()) {
            if (isBluetoothPort(portParams[selectedPrinterId])) {
                switch (portParams[selectedPrinterId].getPortType()) {
                    case 4:
                        try {
                            printService.openPort(selectedPrinterId, portParams[selectedPrinterId].getPortType(),
                                    portParams[selectedPrinterId].getBluetoothAddr(), 0);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        } else {
            setProgressBarIndeterminateVisibility(true);
            try {
                printService.closePort(selectedPrinterId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the enable request closes the screen, because no device list can be built
        // without Bluetooth.
        if (requestCode == REQUEST_ENABLE_BLUETOOTH) {
            if (resultCode == Activity.RESULT_OK) {
                setupDeviceList();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                finish();
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_bluetooth_OnOff:
                // Turning off closes the port and empties the list only when a device is selected;
                // with none, only the icon and flag change. Turning on clears the list and
                // rebuilds it from bonded devices without a new scan.
                if (switchOn) {
                    bluetoothSwitch.setBackgroundResource(R.mipmap.menu_checkbox_off);
                    switchOn = false;
                    if (selectedDevice != null) {
                        try {
                            printService.closePort(selectedDevice.mPrinterId);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        selectedDevice = null;
                        deviceList.clear();
                        deviceAdapter.setList_Newd(deviceList);
                        deviceAdapter.notifyDataSetChanged();
                        MicroApplication.setBlueToothPorEntity(null);
                    }

                } else {
                    bluetoothSwitch.setBackgroundResource(R.mipmap.menu_checkbox_on);
                    switchOn = true;
                    deviceList.clear();
                    setupDeviceList();
                }
                break;
            case R.id.bluttooth_editer:
                String edit = ResourceStringUtils.getStringResources(activityContext, R.string.bluetooth_edit);
                String save = ResourceStringUtils.getStringResources(activityContext, R.string.bluetooth_save);
                // The button's text acts as the mode. The edit text unlocks the field. The save
                // text locks it and stores the trimmed text, as typed, under "NUMBER_COPIES",
                // which initData reads back.
                if (editButton.getText().toString().trim().equals(edit)) {
                    editButton.setText(save);
                    copiesEdit.setEnabled(true);
                } else if (editButton.getText().toString().trim().equals(save)) {
                    copiesEdit.setEnabled(false);
                    editButton.setText(edit);
                    String copies = copiesEdit.getText().toString().trim();
                    PreferencesUtil.setSharedPreferences(activityContext, "NUMBER_COPIES", copies);
                }
                break;
            case R.id.bluttooth_break:
                startScan();
                break;
            case R.id.printtest:
                // The test print's result is what the poller in getStateChange checks every two
                // seconds.
                printerManager.setPrintTest();
                break;
            default:
                break;
        }
    }

    /**
     * Both receivers are field objects set at construction, so both are unregistered. Discovery is
     * cancelled and the poller shut down so no more polls start after the screen closes.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (connectStatusReceiver != null) {
            unregisterReceiver(connectStatusReceiver);
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
        if (discoveryReceiver != null) {
            unregisterReceiver(discoveryReceiver);
        }
        if (scheduler != null) {
            scheduler.shutdown();
        }
    }
}
