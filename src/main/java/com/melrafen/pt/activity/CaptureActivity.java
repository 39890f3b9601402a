/*
 * Scans codes from the live camera preview with ZBar and sends a valid code to the server.
 * initCamera, and onResume after the camera has been released, open the camera, configure the
 * ImageScanner and add a CameraPreview that feeds frames to mPreviewCallBack. While mPreviewing is
 * true, the autofocus callback and runnable keep refocusing about once a second. When a frame
 * decodes, preview stops. processScanResult strips the UFBEGIN and UFEND markers, or shows an
 * AlertView if the code lacks them, and a stripped code goes to UploadCodeInfoTask. That task
 * treats VALUE "0" as success and opens CaptureResultActivity with the outcome. continuePreview
 * restarts scanning only after a decode has set mBarcodeScanned.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.StringUtil;
import com.melrafen.pt.utils.ToastUtil;
import com.melrafen.pt.zbarcoder.CameraPreview;

import java.util.HashMap;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.ImageScanner;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

public class CaptureActivity extends ActivityForSystemBarTint implements View.OnClickListener {

    static {
        // Loads the native iconv library when the class loads, before any ZBar scanner is created.
        System.loadLibrary("iconv");
    }

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.capture_preview)
    FrameLayout capturePreview;

    private Camera mCamera;
    private ImageScanner mScanner;
    private CameraPreview mPreview;
    private Handler mAutoFocusHandler;
    private AlertView mAlertView;
    /**
     * Set after a frame decodes, even when the code is rejected, so continuePreview can restart
     * the preview.
     */
    private boolean mBarcodeScanned = false;
    /**
     * Cleared whenever preview stops, which ends the autofocus loop in mAutoFocusRunnable.
     */
    private boolean mPreviewing = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_capture);
        ButterKnife.bind(this);
        // Locks the screen to portrait before the camera and preview are set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initWidget();
        initCamera();
    }

    private void initWidget() {
        findViewById(R.id.btn_back).setOnClickListener(this);
    }

    private void initCamera() {
        // Create and configure the ImageScanner;
        mAutoFocusHandler = new Handler();
        mCamera = getCameraInstance();
        mScanner = new ImageScanner();
        // A density of 3 on each axis makes ZBar scan every third row and column of the frame,
        // which is faster but less thorough than a density of 1.
        mScanner.setConfig(0, Config.X_DENSITY, 3);
        mScanner.setConfig(0, Config.Y_DENSITY, 3);
        // Create our Preview view and set it as the content of our activity.
        mPreview = new CameraPreview(this, mCamera, mPreviewCallBack, mAutoFocusCallBack);
        capturePreview.addView(mPreview);
    }

    private void continuePreview() {
        // Does nothing unless a decode stopped the preview, so it never restarts a preview that is
        // already running.
        if (mBarcodeScanned) {
            mBarcodeScanned = false;
            // Continue Previewing and Autofocusing
            if (mCamera != null) {
                mCamera.setPreviewCallback(mPreviewCallBack);
                mCamera.startPreview();
                mPreviewing = true;
                mCamera.autoFocus(mAutoFocusCallBack);
            }
        }
    }

    private String processScanResult(String code) {
        String result = null;
        if (!TextUtils.isEmpty(code)) {
            // Both markers must be present, for example "UFBEGINabcUFEND" becomes "abc"; replace
            // also removes any copies of the markers inside the code.
            if (code.startsWith("UFBEGIN") && code.endsWith("UFEND")) {
                result = code.replace("UFBEGIN", "").replace("UFEND", "");
            } else {
                mAlertView = new AlertView("温馨提示", "该二维码无效，请核实!", "退出", new String[]{"继续扫描"},
                        null, this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object object, int position) {
                        // 0 is "继续扫描", which resumes scanning. The "退出" cancel button
                        // closes the screen.
                        if (position == 0) {
                            continuePreview();
                        } else if (position == AlertView.CANCELPOSITION) {
                            // cancel button
                            finish();
                        }
                    }
                });
                mAlertView.show();
            }
        }
        // Null for an empty code or a code without both markers; the caller then starts no upload.
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Open the default i.e. the first rear facing camera.
        if (mCamera == null) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Create and configure the ImageScanner;
            mAutoFocusHandler = new Handler();
            mCamera = getCameraInstance();
            mScanner = new ImageScanner();
            mScanner.setConfig(0, Config.X_DENSITY, 3);
            mScanner.setConfig(0, Config.Y_DENSITY, 3);
            // Create our Preview view and set it as the content of our activity.
            mPreview = new CameraPreview(this, mCamera, mPreviewCallBack,
                    mAutoFocusCallBack);
            if (capturePreview == null) {
                capturePreview = (FrameLayout) findViewById(R.id.capture_preview);
            }
            capturePreview.addView(mPreview);
        }

    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            if (mCamera != null) {
                mPreviewing = false;
                mCamera.stopPreview();
                // The old preview is removed here so that onResume can add a new one for the
                // reopened camera.
                capturePreview.removeView(mPreview);
                // Clears the frame callback before release so that no further frames reach
                // mPreviewCallBack for this camera.
                mCamera.setPreviewCallback(null);
                mCamera.release();
                mCamera = null;
                mPreview = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A safe way to get an instance of the Camera object.
     */
    public Camera getCameraInstance() {
        // Returns null when opening fails, after the toast and finish; callers still receive that
        // null.
        Camera c = null;
        try {// 这里如果未得到摄像头，则报错!
            c = Camera.open();
        } catch (Exception e) {
            LogUtils.printI(e.getMessage());
            Toast.makeText(this, "请给予开启摄像头的权限!", Toast.LENGTH_LONG).show();
            finish();
        }
        return c;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mPreviewing = false;
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Does nothing if onPause has already released the camera and set mCamera to null.
        releaseCamera();
    }

    private Runnable mAutoFocusRunnable = new Runnable() {
        public void run() {
            // Checking the flag lets the focus loop end once preview stops and restart through
            // continuePreview.
            if (mPreviewing)
                mCamera.autoFocus(mAutoFocusCallBack);
        }
    };

    private Camera.PreviewCallback mPreviewCallBack = new Camera.PreviewCallback() {
        public void onPreviewFrame(byte[] data, Camera camera) {
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            // Y800 is 8-bit grayscale; ZBar reads only the first width*height bytes of the frame,
            // the luminance plane of the preview data.
            Image barcode = new Image(size.width, size.height, "Y800");
            barcode.setData(data);

            int result = mScanner.scanImage(barcode);

            // A nonzero result means at least one symbol was found; preview and frame callbacks
            // stop so the same code is not decoded again.
            if (result != 0) {
                mPreviewing = false;
                mCamera.setPreviewCallback(null);
                mCamera.stopPreview();

                SymbolSet syms = mScanner.getResults();
                // Every symbol in the frame is processed, and each valid one starts its own upload
                // task.
                for (Symbol sym : syms) {
                    String codeString = processScanResult(sym.getData());
                    mBarcodeScanned = true;
                    if (!StringUtil.isEmpty(codeString)) {
                        new UploadCodeInfoTask().execute(codeString, Constant.GUID, Constant.UTOKEN);
                    }
                }
            }
        }
    };

    // Mimic continuous auto-focusing
    private Camera.AutoFocusCallback mAutoFocusCallBack = new Camera.AutoFocusCallback() {
        public void onAutoFocus(boolean success, Camera camera) {
            // Each finished focus attempt schedules the next after 1000 ms, which keeps the camera
            // refocusing in a loop.
            mAutoFocusHandler.postDelayed(mAutoFocusRunnable, 1000);
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            default:
                break;
        }
    }

    private class UploadCodeInfoTask extends AsyncTask<String, Void, Boolean> {

        /**
         * Filled on the background thread and read in onPostExecute; it may be null when the
         * request returns nothing.
         */
        HashMap<String, String> mResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            AndroidTools.showProgressDialog(CaptureActivity.this);
        }

        @Override
        protected Boolean doInBackground(String... params) {

            String[] proName = new String[]{"scanResult", "memberGuid", "token"};
            String[] proValue = new String[]{params[0], params[1], params[2]};
            String[] expProValue = new String[]{"VALUE", "ERRORMESSAGE",
                    "CLUBGUID", "CLUBNAME", "JOBNUM", "RELATIONSHIP_TYPE"};

            mResult = AndroidTools.getSoapResult("ScanClubOperations", proName,
                    proValue, expProValue, 1);
            // Defaults to "1" so that a null or empty response counts as failure.
            String value = "1";
            if (mResult != null && !mResult.isEmpty()) {
                value = mResult.get("VALUE");
            }
            // Success only when the server's VALUE is exactly "0".
            return "0".equals(value);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            AndroidTools.cancleProgressDialog(CaptureActivity.this);
            Intent intent = new Intent(CaptureActivity.this, CaptureResultActivity.class);
            Bundle bd = new Bundle();
            bd.putBoolean("capture_success", result);
            if (result) {
                String workship = mResult.get("RELATIONSHIP_TYPE");
                // Any value other than TRAINER, compared ignoring case and including null, is
                // shown as 会籍顾问.
                if ("TRAINER".equalsIgnoreCase(workship)) {
                    workship = "健身教练";
                } else {
                    workship = "会籍顾问";
                }
                bd.putString("capture_work_ship", workship);
                bd.putString("capture_work_space", mResult.get("CLUBNAME"));
                ToastUtil.show(CaptureActivity.this, "扫描成功", 1);
                // 101 tells CheckItemActivity to reload its clubs; the result screen below still starts.
                setResult(101);
                finish();
            } else {
                // Only reads ERRORMESSAGE when a response exists; otherwise the failure cause in
                // the bundle is null.
                bd.putString("Causes of failure", mResult != null ? mResult.get("ERRORMESSAGE") : null);
            }
            intent.putExtras(bd);
            startActivity(intent);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed once while the invalid-code dialog is showing closes the dialog and resumes
        // scanning instead of leaving the screen; in all other cases the default key handling
        // runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mAlertView != null) {
                if (mAlertView.isShowing()) {
                    mAlertView.dismiss();
                    continuePreview();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

}
