/*
 * Shows the outcome of a code scan, choosing a success or failure layout from extras in the
 * launching intent. On success it formats the work ship and work space strings into their text
 * views. On failure it shows the cause text instead. onCreate must call setContentView before
 * ButterKnife.bind, and bind before initWidget and setDataToView, because both of those use the
 * bound fields. The three buttons go back, open CheckItemActivity, or return to CaptureActivity
 * for another scan.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;

public class CaptureResultActivity extends ActivityForSystemBarTint implements View.OnClickListener {
    @Bind(R.id.btn_back)
    ImageButton btnBack;
    @Bind(R.id.tv_work_ship)
    TextView tvWorkShip;
    @Bind(R.id.tv_work_space)
    TextView tvWorkSpace;
    @Bind(R.id.btn_go_add_workspace)
    Button btnGoAddWorkspace;
    @Bind(R.id.layout_success)
    LinearLayout layoutSuccess;
    @Bind(R.id.btn_continue_capture)
    Button btnContinueCapture;
    @Bind(R.id.layout_fail)
    LinearLayout layoutFail;
    @Bind(R.id.tv_CauseOfFailure)
    TextView tvCauseOfFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_code_result);
        // The fields are null until this line runs, and it needs the content view set just above.
        ButterKnife.bind(this);
        initWidget();
        setDataToView();
    }

    private void initWidget() {
        btnBack.setOnClickListener(this);
        btnGoAddWorkspace.setOnClickListener(this);
        btnContinueCapture.setOnClickListener(this);
    }

    private void setDataToView(){
        Bundle bundle = getIntent().getExtras();
        // A missing capture_success extra counts as failure, so a caller must set it to true to
        // reach the success layout.
        boolean mSuccess = bundle.getBoolean("capture_success", false);

        if (mSuccess){
            // Missing work ship or space extras fall back to empty strings, so the formatted lines
            // still render.
            String mWorkShipStr = bundle.getString("capture_work_ship", "");
            String mWorkSpaceStr = bundle.getString("capture_work_space", "");

            layoutSuccess.setVisibility(View.VISIBLE);
            layoutFail.setVisibility(View.GONE);

            // The string resources take one format argument each, so for example the ship text is
            // inserted into the code_work_ship template.
            tvWorkShip.setText(getResources().getString(R.string.code_work_ship, mWorkShipStr));
            tvWorkSpace.setText(getResources().getString(R.string.code_work_space, mWorkSpaceStr));

        } else {
            layoutSuccess.setVisibility(View.GONE);
            // The failure text uses the extra key "Causes of failure", spaces included. The sender
            // must use that exact key, or an empty string is shown.
            tvCauseOfFailure.setText(bundle.getString("Causes of failure", ""));
            layoutFail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id){
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_go_add_workspace:
                // Starts the next screen without finishing this one, so Back returns here.
                startActivity(new Intent(this, CheckItemActivity.class));
                break;
            case R.id.btn_continue_capture:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            default:
                break;
        }

    }
}
