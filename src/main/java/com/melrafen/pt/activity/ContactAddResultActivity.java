/*
 * Shows whether creating a contact record succeeded, using the code and message passed in by the
 * intent, and offers three exits. onCreate reads the extras, binds the views and sets the result
 * text in findViews. The task button opens AddTaskActivity in add mode with the same contact text
 * and SUB_GUID, then closes this screen.
 */
package com.melrafen.pt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melrafen.pt.R;
import com.melrafen.pt.base.ActivityForSystemBarTint;
import com.melrafen.pt.utils.ActivityContainerUtil;
import com.melrafen.pt.utils.AndroidTools;

public class ContactAddResultActivity extends ActivityForSystemBarTint implements View.OnClickListener{

    @Bind(R.id.btn_back) ImageButton btnBack;
    @Bind(R.id.tv_result) TextView tvResult;
    @Bind(R.id.btnTask) Button btnTask;
    @Bind(R.id.btnBackToList) Button btnBackToList;

    private int code;
    private String message;
    private String SUB_GUID;
    private String contactContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityContainerUtil.addActivity(this);
        setContentView(R.layout.activity_contact_result);
        ButterKnife.bind(this);

        // When the extra is missing, code defaults to 0, which findViews treats as success.
        code = getIntent().getIntExtra("code", 0);
        message = getIntent().getStringExtra("message");
        contactContent = getIntent().getStringExtra("contactContent");
        SUB_GUID = getIntent().getStringExtra("SUB_GUID");
        findViews();
    }

    private void findViews() {
        btnTask.setOnClickListener(this);
        btnBackToList.setOnClickListener(this);
        btnBack.setOnClickListener(this);

        // Any non-zero code shows the server message, or a fixed failure text when
        // AndroidTools.checkIfNULL accepts the message.
        if(code == 0) tvResult.setText("新建联系记录成功！");
        else if(AndroidTools.checkIfNULL(message))
            tvResult.setText("新建联系记录失败！");
        else tvResult.setText(message);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btnTask:
                // Only this branch forwards contactContent and SUB_GUID; both may be null if the
                // launching intent omitted them.
                Intent intent = new Intent(this,AddTaskActivity.class);
                intent.putExtra("contactContent", contactContent);
                intent.putExtra("SUB_GUID", SUB_GUID);
                intent.putExtra("type", "add");
                startActivity(intent);
                // Finishing after startActivity removes this result page, so back from the task
                // screen does not return to it.
                finish();
                break;
            case R.id.btnBackToList:
                finish();
                break;
        }
    }
}
