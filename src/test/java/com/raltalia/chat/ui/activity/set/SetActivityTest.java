/*
 * Covers profile editing in SetActivity: reaching it from the home screen's "me" tab, asking for
 * permissions, picking or shooting an avatar, turning and cropping it in PreviewActivity,
 * uploading it, and saving the nickname and invite code. The results then show back on the home
 * screen. Started activities are only recorded, so each hop is replayed by hand: the test starts
 * the next screen from the recorded intent and feeds results back with receiveResult. Other tests
 * check the twelve-character nickname limit and the denied-permission path through system settings
 * to the camera.
 */
package com.raltalia.chat.ui.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.raltalia.chat.R;
import com.raltalia.chat.ScreenTest;
import com.raltalia.chat.ui.activity.main.MainActivity;
import com.raltalia.chat.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Native graphics makes bitmaps real, so PNG encoding and decoding and the rotated and cropped
 * sizes can be checked.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SetActivityTest extends ScreenTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A 200x100 PNG in file. */
    private static Uri png(File file) throws Exception {
        // The image is 200 × 100, wider than tall, so a quarter turn shows as 100 × 200 and a
        // square crop is easy to spot.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Taps the avatar row and answers the permission request. */
    private static void tapAvatar(SetActivity set, boolean grant) {
        set.findViewById(R.id.UserTX_LinearLayout).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(set).getLastRequestedPermission();
        if (grant) {
            // Granting in the application lets later permission checks pass.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // The permission callback is called by hand with one result per requested permission, all
        // granted or all denied.
        set.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    @Test
    public void editProfileFromMe() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((View) findText(main.get().getWindow().getDecorView(), "我的").getParent()).performClick();
        waitUntil(() -> main.get().findViewById(R.id.person_name) != null
                && "游客1".equals(text(main.get(), R.id.person_name)));
        main.get().findViewById(R.id.image_edit).performClick();
        Intent open = nextStartedActivity(main.get());
        assertEquals(SetActivity.class.getName(), open.getComponent().getClassName());
        // Pausing and stopping main lets the later restart and resume act like returning to it,
        // which reloads the profile.
        main.pause().stop();
        SetActivity set = start(SetActivity.class, open);
        assertEquals("游客1", text(set, R.id.et_name));
        // With no invite code saved yet, the code is an editable field.
        assertTrue(set.findViewById(R.id.et_code).isShown());

        // avatar: permissions, gallery, crop with a turn, upload
        tapAvatar(set, true);
        clickInDialog(R.id.choosePhoto);
        Intent pick = nextStartedActivity(set);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri photo = png(new File(set.getFilesDir(), "photo.png"));
        // The picked image comes back as the result data, and SetActivity then asks for a crop of
        // that same Uri.
        shadowOf(set).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        Intent crop = nextStartedActivity(set);
        assertEquals(photo, crop.getData());
        PreviewActivity preview = start(PreviewActivity.class, crop);
        // A condition that is already true just runs the looper once, letting the preview load its
        // image.
        waitUntil(() -> true);
        preview.findViewById(R.id.btn_right).performClick();
        Bitmap turned = ((BitmapDrawable) ((ImageView) preview.findViewById(R.id.src_pic)).getDrawable()).getBitmap();
        // One turn swaps the 200 × 100 image to 100 × 200.
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        preview.findViewById(R.id.btn_crop_y).performClick();
        assertTrue(preview.isFinishing());
        // The preview's result is passed back by hand, which starts the upload.
        shadowOf(set).receiveResult(crop, shadowOf(preview).getResultCode(), shadowOf(preview).getResultIntent());
        waitUntil(() -> "上传成功".equals(toastText()));

        ((EditText) set.findViewById(R.id.et_name)).setText("小明同学");
        ((EditText) set.findViewById(R.id.et_code)).setText("YK0002");
        set.findViewById(R.id.textsave).performClick();
        waitUntil(set::isFinishing);
        assertEquals("修改成功", toastText());

        main.restart().resume();
        waitUntil(() -> "小明同学".equals(text(main.get(), R.id.person_name)));
        String avatar = SPUtils.getInstance("userinfo").getString("imageurl");
        // The stored avatar URL points into the backend's upload path.
        assertTrue(avatar, avatar.startsWith(backend.url() + "upload/"));
        try (InputStream in = new URL(avatar).openStream()) {
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // The uploaded image is square, so the crop step made it square.
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        }
        // The saved invite code shows read-only.
        SetActivity again = start(SetActivity.class, open);
        assertEquals("YK0002", text(again, R.id.textcode));
        // Once a code is saved, it shows as plain text and the edit field is hidden.
        assertFalse(again.findViewById(R.id.et_code).isShown());
    }

    @Test
    public void nicknameOverTwelveCharactersIsRefused() throws Exception {
        SetActivity set = start(SetActivity.class);
        EditText name = set.findViewById(R.id.et_name);
        // Thirteen characters: refused with a toast and the screen stays open.
        name.setText("一二三四五六七八九十一二三");
        set.findViewById(R.id.textsave).performClick();
        assertEquals("请输入12位的昵称", toastText());
        // Runs the looper once, so a delayed finish would be caught.
        waitUntil(() -> true);
        assertFalse(set.isFinishing());

        // Exactly twelve characters is accepted, so the limit is inclusive.
        name.setText("一二三四五六七八九十一二");
        set.findViewById(R.id.textsave).performClick();
        waitUntil(set::isFinishing);
        assertEquals("修改成功", toastText());
    }

    @Test
    public void deniedPermissionsLeadToSettingsThenCamera() throws Exception {
        SetActivity first = start(SetActivity.class);
        tapAvatar(first, false);
        clickInDialog(R.id.dialog_negative);
        // Declining the denied-permission dialog closes the settings screen.
        assertTrue(first.isFinishing());

        SetActivity set = start(SetActivity.class);
        tapAvatar(set, false);
        clickInDialog(R.id.dialog_positive);
        Intent settings = nextStartedActivity(set);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Accepting opens this app's details page in system settings.
        assertEquals("package:" + set.getPackageName(), settings.getDataString());

        // granted in the settings screen: back here the check runs again
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Coming back from settings, even with a cancelled result, runs the permission check
        // again, and this time the photo dialog shows.
        shadowOf(set).receiveResult(settings, Activity.RESULT_CANCELED, null);
        clickInDialog(R.id.takePhoto);
        Intent camera = nextStartedActivity(set);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes to temp.jpg in FileUtil's directory; a PNG is placed there to stand
        // for the shot.
        Uri photo = png(new File(FileUtil.getDirectory(), "temp.jpg"));
        // Backed out of the camera, the earlier photo is not previewed.
        Intent earlier = shadowOf(set).peekNextStartedActivity();
        shadowOf(set).receiveResult(camera, Activity.RESULT_CANCELED, null);
        // A cancelled camera result starts nothing new, so the queue head is unchanged.
        assertSame(earlier, shadowOf(set).peekNextStartedActivity());
        shadowOf(set).receiveResult(camera, Activity.RESULT_OK, null);
        // A successful camera result, with no data, previews the temp file's Uri.
        assertEquals(photo, nextStartedActivity(set).getData());
    }
}
