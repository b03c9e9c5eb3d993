/*
 * Checks the avatar change from the drawer. After the camera is chosen in a dialog, the test
 * answers the camera request and then the crop request itself, each time writing a picture of one
 * colour to the file the request named. After the upload, it checks that the in-process server
 * serves the cropped picture and that the drawer and the store tab show it. answer takes requests
 * in the order the app started them, so the camera must be answered before the crop.
 */
package com.veltavel.microPos.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.veltavel.microPos.AppTest;
import com.veltavel.microPos.R;
import com.veltavel.microPos.Utils.UserPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/** Changing the profile photo from the drawer avatar, with the camera and the cropper. */
public class ProfilePhotoTest extends AppTest {

    /**
     * Plays the outside app the activity started: writes a picture (of the asked size) where it
     * asked and answers OK.
     */
    private static void answer(Activity activity, String action, int color) throws IOException {
        ShadowActivity.IntentForResult sent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, sent.intent.getAction());
        Uri out = sent.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The cropper names its output size in outputX; the camera request has none, so it gets a
        // 640-pixel square.
        int size = sent.intent.getIntExtra("outputX", 640);
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // The picture goes to the file path of the EXTRA_OUTPUT uri, as a PNG at full quality.
        try (FileOutputStream file = new FileOutputStream(out.getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        // The result carries no data, so the app has to read the picture from the file it named.
        shadowOf(activity).receiveResult(sent.intent, Activity.RESULT_OK, null);
    }

    /** The picture a view shows, before scaling (drawing here keeps sizes but no pixels). */
    private static Bitmap shown(ImageView view) {
        Drawable d = view.getDrawable();
        // Robolectric bitmaps made from other bitmaps keep a link to their source; following it
        // back reaches the picture as decoded, whose pixels were really set.
        Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
        while (b != null && shadowOf(b).getCreatedFromBitmap() != null) b = shadowOf(b).getCreatedFromBitmap();
        return b;
    }

    @Test
    public void aCroppedCameraPictureIsUploadedAndShownInTheDrawerAndTheStoreTab() throws IOException {
        MainActivity main = logIn("16344444444", "123456");
        click(main, R.id.img_navigation_user_icon);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_camera).performClick();
        answer(main, MediaStore.ACTION_IMAGE_CAPTURE, Color.GREEN);
        // The camera picture is green and the crop red, so a red pixel later proves it was the
        // cropped picture that was uploaded.
        answer(main, "com.android.camera.action.CROP", Color.RED);
        settle(() -> main.getString(R.string.change_icon_success).equals(toast()));

        // The server keeps the picture at the address it answered.
        String url = UserPrefs.getUserEmployeeLogo(main);
        // The saved address is the server's base plus the relative path the server stored on the
        // employee.
        assertEquals("http://127.0.0.1:" + server.port() + "/"
                + server.data().find("employees", "employeePhone", "16344444444").get("employeeLogo").getAsString(), url);
        try (InputStream in = new URL(url).openStream()) {
            Bitmap served = BitmapFactory.decodeStream(in);
            // Pixel (150, 150) lies inside any picture at least 151 pixels square.
            assertEquals(Color.RED, served.getPixel(150, 150));
        }
        // The drawer is checked for the red picture itself; for the store tab only the width, 300
        // pixels, is checked.
        ImageView drawer = main.findViewById(R.id.img_navigation_user_icon);
        ImageView store = main.findViewById(R.id.iv_store_head);
        // The store tab shows it rounded.
        settle(() -> shown(drawer) != null && shown(store) != null && shown(drawer).getPixel(10, 10) == Color.RED && shown(store).getWidth() == 300);
    }
}
