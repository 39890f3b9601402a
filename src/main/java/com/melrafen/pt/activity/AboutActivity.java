/*
 * Settings screen that binds its views, sends every clickable row to one click handler and routes
 * each tap by view id: back, the check-item screen, an app update check through the Umeng agent,
 * the dialer, or logout. Logout first asks for confirmation in an alert dialog. It then clears the
 * stored preferences and the session values in Constant, starts the login screen and closes this
 * one. While that dialog is showing, the physical back key closes the dialog instead of the
 * screen.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;
import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SpUtils;
import com.melrafen.pt.utils.ToastUtil;

/**
 * 设置页面
 */
public class AboutActivity extends ActivityForSystemBarTint implements View.OnClickListener {


    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.about_layout_protocol)
    RelativeLayout aboutLayoutProtocol;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.about_layout_check)
    RelativeLayout aboutLayoutCheck;
    @Bind(R.id.call_layout_check)
    RelativeLayout callLayoutCheck;
    @Bind(R.id.btn_logout)
    Button btnLogout;

    private Intent intent;
    private AlertView mAlertView;


    /**
     * The layout must be set before ButterKnife.bind, and binding must come before findViews,
     * whose listener calls use the bound fields.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        findViews();
    }

    private void findViews() {
        btnBack.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        aboutLayoutCheck.setOnClickListener(this);
        aboutLayoutProtocol.setOnClickListener(this);
        callLayoutCheck.setOnClickListener(this);
        // For example, a version name "1.2" gives the label "检查更新（当前版本V1.2）".
        String ver = String.format("检查更新（当前版本V%s）", AndroidTools.getVerName(this));
        tvVersion.setText(ver);

    }

    /**
     * Only the five views registered in findViews reach this method, and any other id falls
     * through with no action.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.about_layout_protocol:
                LogUtils.printI("设置页面token:***");
                LogUtils.printI("设置页面guid:" + Constant.GUID);
                intent = new Intent(this, CheckItemActivity.class);

                startActivity(intent);
                break;
            case R.id.about_layout_check:
                umengUpdate();
                break;
            case R.id.call_layout_check:
                Uri uri = Uri.parse("tel:000-00000000");
                intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
                break;
            case R.id.btn_logout:
                // The dialog is kept in mAlertView so that onKeyDown can find and dismiss it. The
                // extra-buttons array holds only "确定", and the listener acts only on position 0.
                mAlertView = new AlertView("温馨提示", "确定注销？", "取消", new String[] { "确定" }, null,
                        AboutActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                if (position == 0) {
                                    // Session data is cleared before LoginActivity starts, so the
                                    // GUID and token are already empty when that screen opens.
                                    // Calling finish removes this screen from the back stack.
                                    clearSpInfo();
                                    // 注销，进入登录页面
                                    intent = new Intent(AboutActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        }).setCancelable(true);
                mAlertView.show();
                break;
        }
    }

    /**
     * 友盟检查版本更新
     */

    private void umengUpdate() {
        // 设置是否只在wifi情况下检查新版本。
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        UmengUpdateAgent.update(this);
        // 设置是否自动弹出更新提示框。
        UmengUpdateAgent.setUpdateAutoPopup(false);
        // With auto-popup turned off, this listener decides what the user sees: the update dialog
        // for status 0, a toast for statuses 1 to 3, and nothing for any other status.
        UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
            @Override
            public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                switch (updateStatus) {
                    case 0: // has update
                        UmengUpdateAgent.showUpdateDialog(AboutActivity.this, updateInfo);
                        break;
                    case 1: // has no update
                        ToastUtil.show(AboutActivity.this, "您使用的是最新版本，无需更新!",
                                1);
                        break;
                    case 2: // none wifi
                        ToastUtil.show(AboutActivity.this, "没有wifi连接， 只在wifi下更新!",
                                1);
                        break;
                    case 3: // time out
                        ToastUtil.show(AboutActivity.this, "超时!", 2);
                        break;
                }
            }

        });
        UmengUpdateAgent.setDownloadListener(null);
    }
    /**
     * Empties SharedPreferences through SpUtils and blanks the GUID and token in Constant. Other
     * screens read these values for their requests; AddContactRecordActivity, for example, passes
     * both to its service call.
     */
    private void clearSpInfo() {
        SpUtils.clear(this);   // 清sp
        Constant.GUID = "";
        Constant.UTOKEN = "";
    }
    /**
     * 覆写该方法,用于处理物理按键的对话框取消
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Back is consumed only on its first press (repeat count 0) while the logout dialog exists
        // and is showing. Every other key event goes to the default handling.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && mAlertView != null && mAlertView.isShowing()) {
            mAlertView.dismiss();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
