/*
 * Drives the three-step subject registration screen end to end under Robolectric. A phone lookup
 * with a number already in use toasts and keeps step 1 on show. A malformed number passes the
 * lookup, the form is filled through its pickers, and the upload is refused. The number is then
 * corrected and the upload succeeds. The test reads the new row from the Db subject table, checks
 * the stored fields and owner, and follows the details button into MemberDetailActivity to confirm
 * the subject loads there. The sign-in, waitFor, tap, shows and texts helpers are inherited from
 * SubjectScreenTest's chain.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrafen.pt.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

public class AddInstanceActivityTest extends SubjectScreenTest {

    @Test
    public void registersANewSubjectInThreeStepsAndOpensIt() {
        signIn();
        AddInstanceActivity add = Robolectric.buildActivity(AddInstanceActivity.class).setup().get();
        EditText phone = add.findViewById(R.id.et_phone);
        phone.setText("13600000011"); // 张伟's
        add.findViewById(R.id.btnQurey).performClick();
        waitFor(() -> "该手机号码已被主体张伟使用".equals(ShadowToast.getTextOfLatestToast()));
        // A number that is already held only produces the toast, so the step 1 layout must still
        // be visible and no form opens.
        assertEquals(View.VISIBLE, add.findViewById(R.id.layout_part1).getVisibility());

        phone.setText("1580000abcd"); // 11 characters pass the screen; the service refuses it on upload
        add.findViewById(R.id.btnQurey).performClick();
        // The lookup answers asynchronously, so waitFor polls until the step 2 scroll view becomes
        // visible.
        waitFor(() -> add.findViewById(R.id.sv_part2).getVisibility() == View.VISIBLE);
        ((EditText) add.findViewById(R.id.et_subject_name)).setText("孙丽");
        add.findViewById(R.id.et_subject_sex).performClick();
        // Each picker field opens a list when clicked, and tap then selects an entry by its text.
        tap(add, "女");
        add.findViewById(R.id.et_certificate_type).performClick();
        tap(add, "护照");
        ((EditText) add.findViewById(R.id.et_certificate_number)).setText("G12345678");
        add.findViewById(R.id.et_subject_birth).performClick();
        tap(add, "1990");
        tap(add, "确定");
        // The sources arrive in the background after step 2 opens; until then a tap says there are none.
        waitFor(() -> {
            add.findViewById(R.id.et_subject_source).performClick();
            return shows(add, "会员转介绍");
        });
        tap(add, "会员转介绍");
        ((EditText) add.findViewById(R.id.et_subject_qq)).setText("80001234");
        add.findViewById(R.id.btnUpload).performClick();
        waitFor(() -> "手机号码格式错误".equals(ShadowToast.getTextOfLatestToast()));
        // Back from step 2 returns to the phone field for a new lookup. The second upload sends no
        // new entries and still stores them, so the form keeps what was entered.
        add.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        phone.setText("13912345678");
        add.findViewById(R.id.btnQurey).performClick();
        waitFor(() -> add.findViewById(R.id.sv_part2).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.btnUpload).performClick();
        waitFor(() -> add.findViewById(R.id.layout_part3).getVisibility() == View.VISIBLE);
        assertTrue(texts(add.findViewById(R.id.layout_part3)).contains("新建主体成功！"));

        // Looks up the new row by the corrected mobile number. The joined string compares eight
        // columns in one assertion, so a mismatch shows all of them in the failure message.
        Map<String, String> s = Db.first("subject", "MOBILE", "13912345678");
        assertEquals("孙丽 2 0 5 G12345678 80001234 e1000000-0000-4000-8000-000000000004 " + TRAINER,
                String.join(" ", s.get("NAME"), s.get("SEX"), s.get("TYPE"), s.get("PASSPORT"), s.get("PASSPORT_NUM"),
                        s.get("QQ"), s.get("SOURCE_GUID"), s.get("OWNER_GUID")));
        // Only the year was picked before confirming, so month and day are whatever the picker
        // held; only their digit form is checked. The row's value serves as the failure message.
        assertTrue(s.get("BIRTHDAY"), s.get("BIRTHDAY").matches("1990-\\d\\d-\\d\\d"));

        add.findViewById(R.id.btn_ViewSubjectDetails).performClick();
        // The details button starts the hub through an intent that the shadow records. Its
        // SUB_GUID must equal the GUID stored for the new row.
        Intent intent = shadowOf(add).getNextStartedActivity();
        assertEquals(s.get("GUID"), intent.getStringExtra("SUB_GUID"));
        MemberDetailActivity hub = Robolectric.buildActivity(MemberDetailActivity.class, intent).setup().get();
        TextView mobile = hub.findViewById(R.id.tv_member_mobile);
        waitFor(() -> "13912345678".equals(mobile.getText().toString()));
    }
}
