/*
 * Runs the account registration screen. It collects name, email, mobile number, a password typed
 * twice and an agreement checkbox. A tap on the register button first passes the input through
 * checkInputs. Only then does MyAsyncTask send the Register SOAP call off the UI thread. On
 * success that task stores the returned GUID and token, and its onPostExecute turns the server's
 * result code into a message or opens CheckItemActivity. The back button returns to LoginActivity,
 * and the provision text opens a web page.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;
import com.melrafen.pt.utils.Constant;
import com.melrafen.pt.utils.LogUtils;
import com.melrafen.pt.utils.SpUtils;
import com.melrafen.pt.utils.ToastUtil;

import java.util.HashMap;

public class RegisterActivity extends ActivityForSystemBarTint implements View.OnClickListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.et_register_name)
    EditText etRegisterName;
    @Bind(R.id.et_register_email)
    EditText etRegisterEmail;
    @Bind(R.id.et_register_mobile)
    EditText etRegisterMobile;
    @Bind(R.id.et_register_password)
    EditText etRegisterPassword;
    @Bind(R.id.et_register_passwordagain)
    EditText etRegisterPasswordagain;
    @Bind(R.id.btn_register_register)
    Button btnRegisterRegister;
    @Bind(R.id.cb_register_agree)
    CheckBox cbRegisterAgree;
    @Bind(R.id.tv_provision)
    TextView tvProvision;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        // setContentView must come before ButterKnife.bind, because the binder looks up views in
        // the inflated layout. initClickListener in turn needs the bound fields to be non-null.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        //设置点击事件
        initClickListener();
    }

    /**
     * Routes the three clickable views to the single onClick, which tells them apart by view id.
     */
    private void initClickListener() {
        btnRegisterRegister.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        tvProvision.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All five fields and the checkbox are read on every click, including back and provision.
        // checkInputs therefore sees the text as it was at the moment of the tap.
        String email = etRegisterEmail.getText().toString();
        String name = etRegisterName.getText().toString();
        String mobile = etRegisterMobile.getText().toString();
        String password = etRegisterPassword.getText().toString();
        String passwordagain = etRegisterPasswordagain.getText().toString();
        boolean cb_isChecked = cbRegisterAgree.isChecked();
        switch (v.getId()) {
            case R.id.btn_back:
                // Closes this screen and starts the login screen in its place.
                finish();
                Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_register_register:
                if (checkInputs(name, email, mobile, password, passwordagain, cb_isChecked)) {
                    //提交注册网络请求
                    MyAsyncTask myAsyncTask = new MyAsyncTask();
                    // The five parameters map by position onto the keys in doInBackground. name is
                    // passed both first and last, so it fills realName as well as name.
                    myAsyncTask.execute(name, email, mobile, password, name);
                }

                break;
            case R.id.tv_provision:
                // Hands the page address to whatever app handles ACTION_VIEW for a web link.
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.club.example/about/privacy-policy/"));
                startActivity(intent1);
                break;
        }
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing one message and
     * returning false. The order is: empty fields, mismatched passwords, email format per
     * AndroidTools.checkEmail, a mobile that is not exactly 11 characters, the unchecked
     * agreement, then a password shorter than 6. For example, "abc" typed twice with everything
     * else valid passes the match test and fails only at the last check.
     */
    private boolean checkInputs(String name, String email, String mobile, String password, String passwordagain, boolean cb_isChecked) {
        // A field holding only spaces does not count as empty here, because each value is compared
        // with the exact empty string.
        if ("".equals(name) || "".equals(email) || "".equals(mobile) || "".equals(password) || "".equals(passwordagain)) {
            ToastUtil.show(this, "请将资料填写完整!", 2);
            return false;
        } else if (!password.equals(passwordagain)) {
            ToastUtil.show(this, "两次的密码填写不一致，请检查!", 2);
            return false;
        } else if (!AndroidTools.checkEmail(email)) {
            ToastUtil.show(this, "邮箱格式不正确，请检查!", 2);
            return false;
        } else if (mobile.length() != 11) {
            ToastUtil.show(this, "手机号码格式不正确，请检查!", 2);
            return false;
        } else if (!cb_isChecked) {
            ToastUtil.show(this, "请阅读并同意使用条款!", 2);
            return false;
        } else if (password.length() < 6) {
            ToastUtil.show(RegisterActivity.this, "密码不足6位，请重新输入!", 2);
            return false;
        }

        return true;
    }


    /**
     * Returns the server's VALUE code as a string, or null when no result map came back.
     * onPostExecute maps that code to an outcome on the UI thread.
     */
    private class MyAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // onPostExecute closes this progress dialog before it branches on the result, so the
            // dialog is dismissed on every path.
            AndroidTools.showProgressDialog(RegisterActivity.this);
        }

        @Override
        protected String doInBackground(String... params) {
            String methodName = "Register";
            String[] keys = new String[]{"realName", "email", "mobile", "password", "name"};
            String[] values = new String[]{params[0], params[1], params[2], params[3], params[4]};
            String[] propertyNames = new String[]{"VALUE", "GUID", "TOKEN"};
            // The code reads the result back under the same property names it requests here.
            HashMap<String, String> mHashMap = AndroidTools.getSoapResult(methodName, keys, values, propertyNames, 1);
            if (mHashMap != null) {
                LogUtils.printI("注册帐号的返回值:" + mHashMap.get("VALUE"));
            }
            // An empty map yields null, just as a null map does, and onPostExecute shows null as a
            // failed submission.
            if (mHashMap != null && mHashMap.size() > 0) {
                String value = mHashMap.get("VALUE");
                // Only a successful registration (VALUE "0") stores the returned GUID and token.
                if (!"0".equals(value)) {
                    return value;
                }
                // Kept in Constant, where SalesPerformanceActivity reads GUID and UTOKEN for its
                // query. They are also written to preferences under GUID_SP and UTOKEN_SP.
                Constant.UTOKEN = mHashMap.get("TOKEN");
                Constant.GUID = mHashMap.get("GUID");
                //把注册之后返回的GUID和UTOKEN放到私有文件中
                SpUtils.put(RegisterActivity.this, Constant.GUID_SP, Constant.GUID);
                SpUtils.put(RegisterActivity.this, Constant.UTOKEN_SP, Constant.UTOKEN);
                return value;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String value) {
            AndroidTools.cancleProgressDialog(RegisterActivity.this);
            //判断值是否为空，不为空取其中的某个值
            if (value == null) {
                ToastUtil.show(RegisterActivity.this, "提交失败", 2);
            } else {
                // VALUE arrives as text and is parsed so that the switch can map codes 0 to 5 to
                // their outcomes.
                int result = Integer.parseInt(value);
                switch (result) {
                    // Code 0 means doInBackground has already stored the GUID and token, so the
                    // next screen can use them.
                    case 0:
                        ToastUtil.show(RegisterActivity.this, "提交成功", 1);
                        //跳转主页面
                        Intent intent = new Intent(RegisterActivity.this,CheckItemActivity.class);
                        startActivity(intent);
                        LogUtils.printI("注册之后跳转主界面的GUID:"+Constant.GUID);
                        // Finishing after starting the next screen takes the form off the back
                        // stack.
                        RegisterActivity.this.finish();
                        break;

                    case 1:
                        ToastUtil.show(RegisterActivity.this, "姓名格式错误", 2);
                        break;
                    case 2:
                        ToastUtil.show(RegisterActivity.this, "邮箱格式错误", 2);
                        break;
                    case 3:
                        ToastUtil.show(RegisterActivity.this, "手机格式错误", 2);
                        break;
                    case 4:
                        ToastUtil.show(RegisterActivity.this, "密码格式错误", 2);
                        break;
                    case 5:
                        ToastUtil.show(RegisterActivity.this, "邮箱已存在", 2);
                        break;
                    // Any code outside 0 to 5 shows the same text as a null result. For example, 7
                    // also shows "提交失败".
                    default:
                        ToastUtil.show(RegisterActivity.this, "提交失败", 2);
                        break;
                }

            }

        }
    }
}
