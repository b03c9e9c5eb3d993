/*
 * Checks the app's update flow against the server started for each test. offer rewrites the
 * version record the server hands out, so it must run before the request it is meant to affect;
 * the tests then log in or press the Other screen's check row and poll the shadows through settle
 * until a dialog, toast or notification appears. The first test follows an offered update through
 * to the finished download notification and the package it would install; the second shows that an
 * equal or lower version code brings no offer until a higher one is set.
 */
package com.veltavel.microPos.DownUpdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.veltavel.microPos.Activity.MainActivity;
import com.veltavel.microPos.Activity.OtherActivity;
import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Widget.dialog.MessagePushSettingDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** The update check after log-in and from the drawer's Other screen, and the ranged download. */
public class AppUpdateTest extends AppTest {

    /** The server offers this version of the app (the installed one is 30). */
    private void offer(int versionCode) {
        // The name follows from the code: 31 gives "3.1" and 32 gives "3.2", the form the update
        // dialog prints back.
        server.data().app.addProperty("versionCode", versionCode);
        server.data().app.addProperty("versionName", "3." + (versionCode - 30));
    }

    /**
     * Reads the whole stream into memory and closes it, so the served package and the saved file
     * can be compared byte for byte.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // read returns -1 at the end of the stream, which ends the loop; with an 8192-byte buffer
        // it never returns 0 otherwise.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        return out.toByteArray();
    }

    /**
     * A showing dialog that has the positive button is taken as the update offer, so an earlier
     * dialog that was dismissed or has no such button does not count.
     */
    private static boolean updateOffered() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btn_PositiveButton) != null;
    }

    /** Asks the Other screen to check and returns the toast it gave. */
    private static String check(OtherActivity other) {
        // Waiting on the toast count rather than on the toast text lets two checks in a row that
        // give the same message each wait for their own toast.
        int before = ShadowToast.shownToastCount();
        click(other, R.id.ll_other_check_update);
        settle(() -> ShadowToast.shownToastCount() > before);
        return toast();
    }

    /**
     * Version 31 is above the installed 30, so the check made after log-in offers it.
     */
    @Test
    public void aNewerVersionIsDownloadedInRangesAndOfferedForInstall() throws IOException {
        offer(31);
        MainActivity main = logIn("16344444444", "123456");
        settle(AppUpdateTest::updateOffered);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("发现新版本：3.1", text(dialog.getWindow().getDecorView(), R.id.tv_NewVersion));
        dialog.findViewById(R.id.btn_PositiveButton).performClick();

        NotificationManager notes = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 0 is taken as finished once it carries a content intent; until then there
        // is nothing to tap.
        settle(() -> shadowOf(notes).getNotification(0) != null && shadowOf(notes).getNotification(0).contentIntent != null);
        Notification done = shadowOf(notes).getNotification(0);
        // The notification's layout is remote, so it is inflated here to read the progress bar and
        // its label.
        View progress = done.contentView.apply(main, new FrameLayout(main));
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.parbar_download_notify)).getProgress());
        assertEquals("点击安装", text(progress, R.id.tv_download_notify));

        // The shadow gives back the intent the pending intent wraps, which is what tapping the
        // notification would start.
        Intent install = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri apk = install.getData();
        // The package is handed over as a content URI of the app's file provider, not a raw file
        // path.
        assertEquals("com.veltavel.microPos.fileProvider", apk.getAuthority());
        // The package the provider hands the installer is the one the server has.
        byte[] served = read(new URL("http://127.0.0.1:" + server.port() + "/app/store/microPos_trunk.apk").openStream());
        Cursor file = main.getContentResolver().query(apk, null, null, null, null);
        assertTrue(file.moveToFirst());
        // The provider's size column must equal the length of the package fetched straight from
        // the server.
        assertEquals(served.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        // The display name locates the saved copy in the download folder on external storage, and
        // its bytes must match the served ones exactly.
        File saved = new File(Environment.getExternalStorageDirectory(), "diankeyuandownload/"
                + file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertArrayEquals(served, read(new FileInputStream(saved)));
    }

    @Test
    public void anEqualOrOlderVersionOffersNothingAndTheOtherScreenOffersANewerOne() {
        MainActivity main = logIn("16344444444", "123456");
        // With nothing to offer the first-run tip follows the check.
        settle(() -> ShadowDialog.getLatestDialog() instanceof MessagePushSettingDialog);
        // Dismissed so that a later look at the latest dialog shows whether anything new was
        // opened.
        ShadowDialog.getLatestDialog().dismiss();

        click(main, R.id.main_menu4);
        OtherActivity other = next(main, OtherActivity.class);
        // The installed version name is what the Other screen shows next to its check row.
        assertEquals("当前版本：3.0", text(other.getWindow().getDecorView(), R.id.tv_other_update_version));
        assertEquals("当前已是最新版本！", check(other));
        // 29 is below the installed 30, so this check also answers that the app is up to date.
        offer(29);
        assertEquals("当前已是最新版本！", check(other));
        // The latest dialog is still the dismissed tip, so neither check opened an update dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessagePushSettingDialog);

        // 32 is above 30, so pressing check again brings up the dialog with the positive button;
        // nothing else is asserted.
        offer(32);
        click(other, R.id.ll_other_check_update);
        settle(AppUpdateTest::updateOffered);
    }
}
