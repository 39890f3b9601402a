/*
 * Shows a password-recovery form with an email field and an image captcha. After the fields are
 * bound, initWidget routes clicks and focus changes to this activity. showRandomCode then draws a
 * captcha from the shared SecurityCode instance into btnRandomCode, and tapping that button draws
 * a new one. Commit checks the typed code against the same instance and shows a toast only when
 * the check fails.
 */
package com.melrafen.pt.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.KeyboardUtil;
import com.melrafen.pt.utils.SecurityCode;
import com.melrafen.pt.utils.ToastUtil;

public class FindPassWordActivity extends ActivityForSystemBarTint implements View.OnClickListener, View.OnFocusChangeListener {

    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.et_email)
    EditText etEmail;
    @Bind(R.id.rl_user_email)
    RelativeLayout rlUserEmail;

    @Bind(R.id.et_random_code)
    EditText etRandomCode;

    @Bind(R.id.ll_random_code)
    LinearLayout llRandomCode;
    @Bind(R.id.btn_random_code)
    ImageButton btnRandomCode;

    @Bind(R.id.btn_commit)
    Button btnCommit;

    /**
     * The same object both draws the captcha image and verifies the typed input on commit.
     */
    private SecurityCode mSecurityCode = SecurityCode.getInstance();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);

        ButterKnife.bind(this);

        initWidget();
        showRandomCode();

    }

    private void initWidget() {
        btnRandomCode.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        etEmail.setOnFocusChangeListener(this);
        etRandomCode.setOnFocusChangeListener(this);
    }

    /**
     * 显示验证码
     */
    private void showRandomCode() {

        Bitmap bitmap = mSecurityCode.createBitmap(100, 40, 18, FindPassWordActivity.this);
        // When no bitmap comes back, or the button is not bound, the previous image stays in
        // place.
        if(bitmap==null||btnRandomCode==null){
            return;
        }else {
            btnRandomCode.setImageBitmap(bitmap);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_random_code:
                showRandomCode();
                break;
            case R.id.btn_commit:
                KeyboardUtil.hideKeyboard(btnCommit);
                // A correct code ends the click with no further action here. Only a failed check
                // shows a toast.
                if ((!mSecurityCode.Verification(etRandomCode.getText().toString()))) {
                    ToastUtil.show(this, "验证码输入失败", 3);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus changes the border of the container around the field rather than the field itself:
        // etEmail drives rlUserEmail and etRandomCode drives llRandomCode. Focus changes on any
        // other view are ignored.
        int selectedBackgroundId = hasFocus ? R.drawable.border
                : R.drawable.border_unselect;
        if (v == etEmail)
            rlUserEmail.setBackgroundResource(selectedBackgroundId);
        else if (v == etRandomCode)
            llRandomCode.setBackgroundResource(selectedBackgroundId);
    }

}
