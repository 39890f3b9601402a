/*
 * Edits a subject from its MemberDetailActivity hub. The hub loads, its edit button's Intent is
 * captured, and the hub is paused and stopped as if covered. The edit screen changes the mobile
 * and sets sex to 保密, uploads and finishes. The test then checks the stored subject row and that
 * the restarted hub shows the new mobile, so the hub reloads when returned to.
 */
package com.melrafen.pt.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.melrafen.pt.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Db;

public class EditInstanceActivityTest extends SubjectScreenTest {

    private static final String ZHANG_WEI = "b1000000-0000-4000-8000-000000000001";

    @Test
    public void editedSubjectShowsInTheHub() {
        signIn();
        ActivityController<MemberDetailActivity> hub = Robolectric.buildActivity(MemberDetailActivity.class,
                new Intent(context(), MemberDetailActivity.class).putExtra("SUB_GUID", ZHANG_WEI)).setup();
        TextView mobile = hub.get().findViewById(R.id.tv_member_mobile);
        // The hub has loaded once the mobile field holds text.
        waitFor(() -> mobile.length() > 0);
        hub.get().findViewById(R.id.btn_member_edit).performClick();
        Intent intent = shadowOf(hub.get()).getNextStartedActivity();
        // Pauses and stops the hub as it would be while the edit screen covers it.
        hub.pause().stop();

        EditInstanceActivity edit = Robolectric.buildActivity(EditInstanceActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.et_2_1)).setText("13611112222");
        edit.findViewById(R.id.et_3).performClick();
        tap(edit, "保密");
        edit.findViewById(R.id.btnUpload).performClick();
        waitFor(edit::isFinishing);
        assertEquals("修改主体成功!", ShadowToast.getTextOfLatestToast());
        Map<String, String> s = Db.first("subject", "GUID", ZHANG_WEI);
        // 保密 is stored as SEX "0". Name, birthday, QQ and search id stay as they were.
        assertEquals("张伟 13611112222 0 1988-05-12 12345601 20160001", String.join(" ", s.get("NAME"),
                s.get("MOBILE"), s.get("SEX"), s.get("BIRTHDAY"), s.get("QQ"), s.get("SEARCHID")));

        // The restart path must reload the subject for the new mobile to appear.
        hub.restart().start().resume();
        waitFor(() -> "13611112222".equals(mobile.getText().toString()));
    }
}
