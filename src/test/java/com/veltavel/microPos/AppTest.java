package com.veltavel.microPos;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltavel.microPos.Activity.InterludeActivity;
import com.veltavel.microPos.Activity.LoginActivity;
import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.MicroApplication;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.veltavel.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/**
 * Runs the app under Robolectric against a fresh server stand-in for each test, the way a user
 * would: screens are started with the intent their opener sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstantScrollerShadow.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() {
        // The permissions the user grants when the app asks for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        // The app's requests run on this pool: a fresh one per test, so that a request a former test
        // left waiting on its stopped server holds up nothing here.
        MicroApplication.FULL_TASK_EXECUTOR = Executors.newFixedThreadPool(4);
        server = StubServer.start(0);
        System.setProperty("microPos.server", "http://127.0.0.1:" + server.port());
        System.setProperty("microPos.wechatPay", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        MicroApplication.FULL_TASK_EXECUTOR.shutdownNow();
        server.stop();
    }

    /**
     * Runs the main thread, its clock moving with real time, until done holds, while the app's
     * requests go to the server.
     */
    protected static void settle(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the requests in flight come back and the main thread run them. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        settle(() -> System.currentTimeMillis() > end);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the screen that from opened last, with the intent it sent, once it has been sent. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent[] sent = new Intent[1];
        // System screens (such as a permission request) are passed over.
        settle(() -> (sent[0] = shadowOf(from).getNextStartedActivity()) != null && sent[0].getComponent() != null);
        if (!sent[0].getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("opened " + sent[0].getComponent().getClassName());
        }
        return start(type, sent[0]);
    }

    /** The log-in screen as Guide opens it, with the phone typed (its store is looked up) and the password. */
    protected static LoginActivity typeAccount(String phone, String password) {
        LoginActivity login = start(LoginActivity.class, new Intent());
        type(login, R.id.et_username, phone);
        settle(() -> Boolean.TRUE.equals(login.findViewById(R.id.rl_user_store).getTag()));
        type(login, R.id.et_password, password);
        return login;
    }

    /** Logs in as a user would and returns the main screen it reaches. */
    protected static MainActivity logIn(String phone, String password) {
        LoginActivity login = typeAccount(phone, password);
        click(login, R.id.btn_login);
        return next(next(login, InterludeActivity.class), MainActivity.class);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The text of the QR code an image view shows. */
    protected static String qr(ImageView code) throws Exception {
        settle(() -> code.getDrawable() != null);
        Bitmap b = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
