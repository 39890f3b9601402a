/*
 * Login screen: the user enters a name and a password, the Login button starts a background SOAP
 * call, and the reply decides which screen opens next. Two text watchers keep the text colour of
 * the Login button and the visibility of the clear-password button in step with which fields hold
 * text. Focus listeners swap the borders of the two input rows. LoginTask reads the name and pwd
 * fields that onClick fills just before it starts the task. With a single account it stores the
 * GUID and token and opens CheckItemActivity; with several accounts it hands the list to
 * LoginMoreOptionActivity.
 */
package com.melrafen.pt.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.melrafen.pt.R;
import com.melrafen.pt.bean.LoginBean;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.JacksonUtil;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.NetUtils;
import com.melrafen.pt.utils.SoapUtil;
import com.melrafen.pt.utils.SpUtils;
import com.melrafen.pt.utils.StringUtil;
import com.melrafen.pt.utils.ToastUtil;

import java.io.Serializable;

/**
 * The activity registers itself as click listener for every clickable view, so a single switch in
 * onClick dispatches on the view id.
 */
public class LoginActivity extends Activity implements View.OnClickListener {
    @Bind(R.id.et_userName)
    EditText etUserName;
    @Bind(R.id.rl_userName)
    RelativeLayout rlUserName;
    @Bind(R.id.ib_showPassword)
    ImageButton ibShowPassword;
    @Bind(R.id.ib_clearPassword)
    ImageButton ibClearPassword;
    @Bind(R.id.et_passWord)
    EditText etPassWord;
    @Bind(R.id.rl_passWord)
    RelativeLayout rlPassWord;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_forgetPassword)
    TextView tvForgetPassword;
    @Bind(R.id.tv_registe)
    TextView tvRegiste;

    /**
     * Starts false to match a masked password field, and flips on every tap of the show-password
     * button.
     */
    private boolean isPwdShow = false;

    private Intent intent;
    /**
     * name and pwd are captured on the UI thread in onClick and read by LoginTask. They start as
     * empty strings, not null.
     */
    private String name = "";
    private String pwd = "";

    /**
     * Kept in a field so that a second back press can find the prompt that is already showing and
     * dismiss it.
     */
    private AlertView mAlertView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AndroidTools.setNoTitle(this);
        // Adds this screen to ActivityContainerUtil, the same registry whose finishAllActivity the
        // exit prompt calls.
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_login_v2);
        // Binding has to follow setContentView, because it looks up the @Bind views in the
        // inflated layout, and findViews uses those views next.
        ButterKnife.bind(this);
        findViews();
        SpUtils.clear(this);
    }

    private void findViews() {
        // Prefills the user name from the "username" preference, the key that a successful login
        // writes.
        etUserName.setText((String) SpUtils.get(LoginActivity.this, "username", ""));
        ibShowPassword.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        tvRegiste.setOnClickListener(this);
        tvForgetPassword.setOnClickListener(this);
        ibClearPassword.setOnClickListener(this);

        etPassWord.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with the name "bob", deleting the whole password hides the clear button
                // and greys the Login text. Typing "x" again shows the clear button and turns the
                // text white. An empty name keeps the text as it was here, and the name watcher
                // handles that case.
                if (StringUtil.isEmpty(etPassWord.getText().toString())) {
                    ibClearPassword.setVisibility(View.GONE);
                    btnLogin.setTextColor(getResources().getColor(
                            R.color.lightgray));
                } else {
                    ibClearPassword.setVisibility(View.VISIBLE);
                    if (!StringUtil.isEmpty(etUserName.getText().toString())) {
                        btnLogin.setTextColor(getResources().getColor(
                                R.color.white));
                    }
                }
            }
        });
        // Applies the same rule from the name side: the Login text is white only when both fields
        // hold text, and grey otherwise. This watcher never touches the clear button.
        etUserName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtil.isEmpty(etPassWord.getText().toString()) || StringUtil.isEmpty(etUserName.getText().toString())) {
                    btnLogin.setTextColor(getResources().getColor(
                            R.color.lightgray));
                } else {
                    btnLogin.setTextColor(getResources().getColor(
                            R.color.white));
                }
            }
        });

        etUserName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus repaints; losing focus does nothing, since the field that
                // gains focus repaints both rows.
                if (b) {
                    rlPassWord.setBackgroundResource(R.drawable.border_unselect);
                    rlUserName.setBackgroundResource(R.drawable.border);
                }
            }
        });
        etPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    rlPassWord.setBackgroundResource(R.drawable.border);
                    rlUserName.setBackgroundResource(R.drawable.border_unselect);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_showPassword:
                // HideReturnsTransformationMethod shows the password characters, and
                // PasswordTransformationMethod masks them again. The background of the button
                // switches to the matching icon.
                if (!isPwdShow) {
                    etPassWord
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    ibShowPassword.setBackgroundResource(R.drawable.show_password);
                } else {
                    etPassWord
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    ibShowPassword.setBackgroundResource(R.drawable.no_show_password);
                }
                // The flag flips after the change is applied, so the next tap takes the other
                // branch.
                isPwdShow = !isPwdShow;
                etPassWord.postInvalidate();
                break;
            case R.id.ib_clearPassword:
                // Setting empty text fires the password watcher, which then hides this clear
                // button and greys the Login text.
                etPassWord.setText("");
                break;
            case R.id.btn_login:
                // Values are trimmed before the checks, so a name of "  " counts as empty: it
                // shows a toast and starts no request.
                name = etUserName.getText().toString().trim();
                pwd = etPassWord.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(this, "用户名不为空！", 1);
                    break;
                } else if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.show(this, "密码不为空！", 1);
                    break;
                } else {
                    // THREAD_POOL_EXECUTOR runs the task alongside other AsyncTasks instead of
                    // queuing it behind them on the default serial executor. Every accepted tap
                    // creates a new LoginTask.
                    new LoginTask()
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    break;
                }

            case R.id.tv_forgetPassword:
                intent = new Intent(this, FindPassWordActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_registe:
                intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                // Register finishes this screen after starting RegisterActivity. Forgot-password
                // instead leaves this screen on the back stack.
                finish();
                break;
        }
    }

    /**
     * Shows a progress dialog, calls the Loginv3 method off the main thread, parses the JSON reply
     * into a LoginBean, and then routes the user on the UI thread in onPostExecute.
     */
    private class LoginTask extends AsyncTask<Void, Void, Void> {
        /**
         * Both fields are written in doInBackground and read in onPostExecute. AsyncTask makes
         * those writes visible to the UI thread.
         */
        private String jsonStr = "";
        private LoginBean loginBean;

        @Override
        protected void onPreExecute() {
            AndroidTools.showProgressDialog(LoginActivity.this);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // keys and values pair by index: identifier goes with name, and password goes with
            // pwd.
            String[] keys = {"identifier", "password"};
            String[] values = {name, pwd};
            jsonStr = SoapUtil.getJsonFormal("Loginv3", keys, values);
            // An empty reply or a failed parse leaves loginBean null, and onPostExecute treats
            // that as a failed attempt.
            if (!StringUtil.isEmpty(jsonStr)) {
                try {
                    loginBean = JacksonUtil.json2pojo(jsonStr, LoginBean.class);
                } catch (Exception e) {
                    LogUtils.printE("登陆接口json转bean异常：" + e.getMessage());
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any branching, so it closes on every outcome.
            AndroidTools.cancleProgressDialog(LoginActivity.this);
            if (loginBean != null) {
                // A value of 0 takes the success path. Any other value shows the errormessage from
                // the server and clears the password field.
                if (loginBean.getValue() == 0) {
                    // The name is saved on success, before the result list is examined.
                    SpUtils.put(LoginActivity.this, "username", name);
                    final LoginBean.ResultEntity data;
                    if (loginBean.getResult() != null) {
                        // With more than one account, the whole list travels as a Serializable
                        // extra, and this screen stays open beneath LoginMoreOptionActivity.
                        if (loginBean.getResult().size() > 1) {
                            intent = new Intent(LoginActivity.this, LoginMoreOptionActivity.class);
                            intent.putExtra("all_users", (Serializable) loginBean.getResult());
                            etPassWord.setText("");
                            startActivity(intent);
                        } else {
                            // A list of exactly one entry yields that account. An empty list
                            // yields null, which leads to the retry toast.
                            data = loginBean.getResult().isEmpty() ? null : loginBean.getResult().get(0);
                            if (null != data) {
                                // The GUID and token are held in memory in Constant and persisted
                                // in SpUtils under GUID_SP and UTOKEN_SP, as
                                // LoginMoreOptionActivity does for a chosen account.
                                Constant.GUID = data.getGuid();
                                Constant.UTOKEN = data.getToken();
                                SpUtils.put(LoginActivity.this, Constant.GUID_SP, Constant.GUID);
                                SpUtils.put(LoginActivity.this, Constant.UTOKEN_SP, Constant.UTOKEN);


                                intent = new Intent(LoginActivity.this, CheckItemActivity.class);
                                // LoginMoreOptionActivity sets the same "type" extra, so
                                // CheckItemActivity receives identical extras from both login
                                // paths.
                                intent.putExtra("type", "LoginActivity");
                                startActivity(intent);
                                finish();
                            } else {
                                ToastUtil.show(LoginActivity.this, "请重试！", 3);
                                return;
                            }


                        }
                    }
                } else {
                    ToastUtil.show(LoginActivity.this, loginBean.getErrormessage(),
                            3);
                    etPassWord.setText("");
                }
            } else {
                // When there is no reply object, a connectivity check chooses between a no-network
                // toast and a retry toast.
                if (!NetUtils.CheckNetwork(LoginActivity.this)) {
                    ToastUtil.show(LoginActivity.this, "无法联网!", 3);
                    return;
                }
                ToastUtil.show(LoginActivity.this, "请重试！", 3);
            }
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Requiring a repeat count of 0 ignores auto-repeat from a held back key, so holding the
        // key does not toggle the prompt over and over.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            // A back press while the prompt is showing dismisses it, and the next back press
            // builds a new prompt.
            if (mAlertView != null && mAlertView.isShowing()) {
                mAlertView.dismiss();
            } else {
                mAlertView = new AlertView("温馨提示", "确定退出程序？", "取消", new String[]{"确定"}, null, this, AlertView.Style.Alert,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(Object o, int position) {
                                // Position 0 is the only item in the array passed as other
                                // buttons. Choosing it finishes every activity registered in
                                // ActivityContainerUtil.
                                if (position == 0) {
                                    ActivityContainerUtil.finishAllActivity();
                                }
                            }
                        }).setCancelable(true);
                mAlertView.show();
            }
            // Returning true consumes the back key, so the default handling never finishes this
            // activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
