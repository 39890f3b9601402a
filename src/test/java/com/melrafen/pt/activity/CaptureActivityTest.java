/*
 * Exercises the QR scanner opened from the club-selection screen's add-club button. The fake
 * camera is fed a frame that ZXing renders, so the decoder sees a real code. A code with the
 * expected markers around it joins the trainer to the club: a club_member row is added, the result
 * reaches the selection screen, and its list reloads. A code without those markers stops the
 * preview and shows an invalid-code message that offers to keep scanning. Every test calls
 * openScanner first, because it sets the check, scan and scanner fields that the later steps read.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melrafen.pt.AppTest;
import com.melrafen.pt.R;
import com.melrafen.pt.zbarcoder.CameraPreview;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.Db;

public class CaptureActivityTest extends AppTest {

    /**
     * The GUID of the club that the scanned code joins. The test looks up its club_member row by
     * this value.
     */
    private static final String CLUB_3 = "c1000000-0000-4000-8000-000000000003";

    /**
     * The next three fields are set by openScanner: the selection screen, the intent it started,
     * and the scanner's controller. They are kept so tests can deliver the scan result back and
     * drive the scanner's lifecycle.
     */
    private CheckItemActivity check;
    private Intent scan;
    private ActivityController<CaptureActivity> scanner;

    /** CheckItem's add-club button, with the camera permission granted, opens the scanner. */
    private CaptureActivity openScanner() {
        signIn();
        // The camera permission is granted before the click, and the test then expects the button
        // to have started an intent.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.CAMERA);
        check = Robolectric.buildActivity(CheckItemActivity.class).setup().get();
        // The add-club button is pressed only after the club list has its adapter.
        waitFor(() -> check.checkList.getAdapter() != null);
        check.findViewById(R.id.btn_add_club).performClick();
        scan = shadowOf(check).getNextStartedActivity();
        scanner = Robolectric.buildActivity(CaptureActivity.class, scan).setup();
        return scanner.get();
    }

    /** The surface comes up (the camera starts previewing), then the camera delivers one frame. */
    private Camera showToCamera(CaptureActivity capture, String text) throws Exception {
        CameraPreview preview = (CameraPreview) ((FrameLayout) capture.findViewById(R.id.capture_preview)).getChildAt(0);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calling surfaceCreated and then surfaceChanged on every registered callback mimics the
        // surface coming up, after which the camera must be previewing.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 640, 480);
        }
        // The scanner's camera is kept in its private mCamera field, which is read by reflection.
        Camera camera = ReflectionHelpers.getField(capture, "mCamera");
        assertTrue(shadowOf(camera).isPreviewing());
        // One frame is handed to the camera's preview callback, as the hardware would deliver it.
        shadowOf(camera).invokePreviewCallback(nv21(text, 640, 480));
        return camera;
    }

    /** A 640x480 NV21 preview frame of a QR code: the luminance plane, then neutral chroma. */
    private static byte[] nv21(String text, int width, int height) throws Exception {
        // The code is drawn as a square as tall as the frame: 480 by 480 for a 640x480 frame.
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, height, height);
        // NV21 holds width*height luminance bytes followed by half as many interleaved chroma
        // bytes. For 640x480 that is 640*480*3/2 = 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // 128 is neutral chroma, so the picture has no colour. The luminance part is overwritten
        // below.
        Arrays.fill(frame, (byte) 128);
        // Centres the square: (640 - 480) / 2 = 80 blank columns on each side.
        int left = (width - qr.getWidth()) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int qx = x - left;
                // Pixels outside the square, where qx is negative or not less than the code's
                // width, count as white.
                boolean black = qx >= 0 && qx < qr.getWidth() && y < qr.getHeight() && qr.get(qx, y);
                // Black modules get luminance 0 and all other pixels 255. Only the first
                // width*height bytes are written.
                frame[y * width + x] = black ? 0 : (byte) 255;
            }
        }
        return frame;
    }

    /**
     * Depth-first search for a Button whose text equals the given text. It returns null when no
     * such button is in the tree, which lets a test check that a dialog button is gone.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button b = button(((ViewGroup) view).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void scanningAClubsTrainerCodeJoinsTheClub() throws Exception {
        CaptureActivity capture = openScanner();
        showToCamera(capture, "UFBEGINCLUB-QR-1003-TRAINERUFEND");

        // Waits for the intent the scanner starts once the scanned code has been handled.
        Intent resultIntent = waitForStarted(capture);
        assertEquals(CaptureResultActivity.class.getName(), resultIntent.getComponent().getClassName());
        CaptureResultActivity result = Robolectric.buildActivity(CaptureResultActivity.class, resultIntent).setup().get();
        String shown = texts(result.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("工作关系：健身教练") && shown.contains("工作俱乐部：城东健身馆"));
        // The join is checked directly in the Db, as a trainer-role row for the club and the
        // signed-in trainer.
        assertNotNull(Db.first("club_member", "CLUB_GUID", CLUB_3, "MEMBER_GUID", TRAINER, "ROLE", "trainer"));
        // The scanner's result reaches CheckItem, which reloads its clubs.
        assertFalse(texts(check.checkList).contains("城东健身馆"));
        // Robolectric does not pass a finishing activity's result back by itself. The scanner's
        // result code and data are handed to the selection screen together with the original
        // request intent.
        shadowOf(check).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        waitFor(() -> texts(check.checkList).contains("城东健身馆"));

        // The result screen's button starts the selection screen again, and that screen must also
        // list the new club.
        result.findViewById(R.id.btn_go_add_workspace).performClick();
        Intent checkIntent = waitForStarted(result);
        CheckItemActivity reopened = Robolectric.buildActivity(CheckItemActivity.class, checkIntent).setup().get();
        waitFor(() -> texts(reopened.findViewById(R.id.checkList)).contains("城东健身馆"));
    }

    @Test
    public void aCodeWithoutTheMarkersAsksAndContinueScanningResumes() throws Exception {
        CaptureActivity capture = openScanner();
        Camera camera = showToCamera(capture, "CLUB-QR-1003-TRAINER");
        // With an unmarked code, the preview is stopped while the invalid-code message shows.
        assertFalse(shadowOf(camera).isPreviewing());

        View content = capture.findViewById(android.R.id.content);
        assertTrue(texts(content).contains("该二维码无效，请核实!"));
        // Continue scanning must restart the preview, remove its own button and leave the scanner
        // open.
        button(content, "继续扫描").performClick();
        assertTrue(shadowOf(camera).isPreviewing());
        assertNull(button(content, "继续扫描"));
        assertFalse(capture.isFinishing());
    }

    @Test
    public void theScannerStaysPortraitWhenItResumes() {
        CaptureActivity capture = openScanner();
        // A pause and resume cycle must leave the portrait request in place.
        scanner.pause().resume();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, capture.getRequestedOrientation());
    }
}
