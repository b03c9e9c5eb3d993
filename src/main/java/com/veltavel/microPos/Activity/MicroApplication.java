/*
 * Application object that records itself as a static instance and starts a daemon client with two
 * process configurations before onCreate. In onCreate it sets up the image loader and starts and
 * binds the printing service. Static fields hold values shared across the app: the print service
 * binder, the chosen printer, a sound player and a shared thread pool. Static getters for user and
 * store data read preferences through the recorded instance.
 */
package com.veltavel.microPos.Activity;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jpush.android.service.DaemonService;
import cn.jpush.android.service.PushReceiver;
import cn.jpush.android.service.PushService;

import com.veltavel.microPos.BlueTooTh.GpPrintService;
import com.veltavel.microPos.GpPrintServiceAidl;
import com.veltavel.microPos.Service.DaemonClient;
import com.veltavel.microPos.Service.DaemonConfigurations;
import com.veltavel.microPos.Service.JpushMessageReceivers;
import com.veltavel.microPos.Service.JpushMessageServices;
import com.veltavel.microPos.Utils.LogUtils;
import com.veltavel.microPos.Utils.SoundPlayer;
import com.veltavel.microPos.Utils.UserPrefs;
import com.veltavel.microPos.model.login.PrinterInfo;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class MicroApplication extends Application {

    private static MicroApplication instance;
    // 预先开启几个线程
    public ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(2);
    /**
     * This shared pool of four threads is created once when the class loads, while mExecutor above
     * is a per-instance pool of two scheduled threads.
     */
    public static ExecutorService FULL_TASK_EXECUTOR = Executors.newFixedThreadPool(4);

    public static SoundPlayer mediaUtils;

    /**
     * 后台
     */
    private DaemonClient daemonClient;

    /**
     * Constructs a new MicroApplication and calls its onCreate directly; getApplication uses this
     * only when no instance has been recorded yet.
     */
    private static void createInstance() {
        instance = new MicroApplication();
        instance.onCreate();
    }


    public static MicroApplication getApplication() {
        if (instance == null) {
            createInstance();
        }
        return instance;
    }

    /**
     * Returns null until the base context is attached. getLoginUserId, getStoreId and getStoreName read through
     * instance, so they depend on it too.
     */
    public static synchronized MicroApplication getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        // The daemon client is created and attached here, before onCreate, with the configurations
        // built by createDaemonConfigurations.
        daemonClient = new DaemonClient(createDaemonConfigurations());
        daemonClient.onAttachBaseContext(base);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // Reassigning instance here means an object built by createInstance also becomes the
        // recorded instance.
        instance = this;
        initImageLoader(this);
        startServiceAndConnection();

    }


    /**
     * Holds the printer chosen elsewhere in the app; it is null until setBlueToothPorEntity is
     * called.
     */
    private static PrinterInfo blueToothEntity;

    public static void setBlueToothPorEntity(PrinterInfo entity) {
        blueToothEntity = entity;
    }

    public static PrinterInfo getBlueToothPorEntity() {
        return blueToothEntity;
    }

    /**
     * The player is created lazily on the first call and reused afterwards.
     */
    public static SoundPlayer getMediaPlayer() {
        if (mediaUtils == null) {
            mediaUtils = new SoundPlayer();
        }
        return mediaUtils;
    }

    public static void initImageLoader(Context context) {
        // Caches are 2 * 1024 * 1024 = 2 MiB in memory and 50 * 1024 * 1024 = 50 MiB on disk,
        // capped at 100 files with MD5-hashed names. Decoded images kept in memory are limited to
        // 480 x 800, and LIFO order loads the most recently queued image first.
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context).memoryCacheExtraOptions(480, 800).threadPriority(3).denyCacheImageMultipleSizesInMemory().memoryCacheSize(2 * 1024 * 1024).diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).memoryCache(new WeakMemoryCache()).diskCacheFileCount(100).memoryCache(new LruMemoryCache(2 * 1024 * 1024)).tasksProcessingOrder(QueueProcessingType.LIFO).writeDebugLogs();
        ImageLoader.getInstance().init(config.build());
    }

    public static String getLoginUserId() {
        return UserPrefs.getUserUserId(instance);
    }

    public static String getStoreId() {
        return UserPrefs.getUserStoreId(instance);
    }

    public static String getStoreName() {
        return UserPrefs.getUserStoreName(instance);
    }

    /**
     * GpServiceConnection sets this when the print service binds and clears it on disconnect, so
     * callers of getGpService must expect null.
     */
    private static GpPrintServiceAidl gpService = null;

    public static GpPrintServiceAidl getGpService() {
        return gpService;
    }

    class GpServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            MicroApplication.gpService = GpPrintServiceAidl.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MicroApplication.gpService = null;
        }
    }

    public void startServiceAndConnection() {
        // The service is started explicitly first, so it is not tied to the binding's lifetime.
        // The bind then uses an implicit action restricted to this package.
        Intent serviceIntent = new Intent(getApplication(), GpPrintService.class);
        startService(serviceIntent);

        try {
            // Blocks the calling thread for one second between starting and binding the service.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        GpServiceConnection gpServiceConnection = new GpServiceConnection();
        Intent intent = new Intent("com.gprinter.aidl.GpPrintService");
        intent.setPackage(getPackageName());
        bindService(intent, gpServiceConnection, Context.BIND_AUTO_CREATE);
    }




    ///////////////////////////////////////////极光推送、守护进程/////////////////////////////////////////////////

    private DaemonConfigurations createDaemonConfigurations() {
        // Each configuration names a process (package name plus a suffix), a service class and a
        // receiver class. The first uses JPush's own service and receiver; the second uses this
        // app's.
        DaemonConfigurations.DaemonConfiguration configuration1 = new DaemonConfigurations.DaemonConfiguration(
                getPackageName() + ":jpushMessage",
                PushService.class.getCanonicalName(),
                PushReceiver.class.getCanonicalName());
        DaemonConfigurations.DaemonConfiguration configuration2 = new DaemonConfigurations.DaemonConfiguration(
                getPackageName() + ":jpushMessages",
                JpushMessageServices.class.getCanonicalName(),
                JpushMessageReceivers.class.getCanonicalName());
        //守护进程监听
        DaemonCallback daemonCallback = new DaemonCallback();
        return new DaemonConfigurations(configuration1, configuration2, daemonCallback);
    }

    //守护进程自定义监听
    class DaemonCallback implements DaemonConfigurations.DaemonListener {
        @Override
        public void onPersistentStart(Context context) {
            startService(new Intent(context, DaemonService.class));
        }

        @Override
        public void onDaemonAssistantStart(Context context) {

            //守护进程开启时回调

        }

        /**
         * Only logs; no restart is attempted here.
         */
        @Override
        public void onWatchDaemonDaed() {
            LogUtils.error("店客源===onWatchDaemonDaed");
        }





    }
}
