/*
 * Calls AndroidTools and SoapUtil as the screens do, after signIn before each test, and checks how
 * each call shapes the reply. Keys and values are parallel arrays, paired by index. The calls
 * cover a row list, a nested record, a JSON body parsed by Jackson and the token check.
 */
package com.melrafen.pt.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melrafen.pt.AppTest;
import com.melrafen.pt.bean.BindPrivateClub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;

/** AndroidTools' and SoapUtil's calls, as the screens make them, against the web-service stand-in. */
public class AndroidToolsServiceTest extends AppTest {

    /**
     * Parameter names for GetMemberInfo; the values passed with them are the trainer's guid and
     * token.
     */
    private final String[] member = {"memberGuid", "token"};

    @Before
    public void signInAsTrainer() {
        signIn();
    }

    @Test
    public void listReplyGivesOneMapPerRow() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Only the fields named in the last array are copied into each row map; r.VALUE is "0" and
        // there is one map per returned row, four here.
        ResultInstance r = AndroidTools.getSoapResultLists("GetConsultantTasksByDate",
                new String[]{"date", "clubGuid", "consultantGuid", "token"},
                new String[]{today, CLUB, TRAINER, TRAINER_TOKEN}, new String[]{"TASK_DETAIL", "SUBNAME"});
        assertEquals("0", r.VALUE);
        assertEquals(4, r.arrayLists.size());
        assertEquals("电话回访，确认本周上课时间", r.arrayLists.get(0).get("TASK_DETAIL"));
        assertEquals("张伟", r.arrayLists.get(0).get("SUBNAME"));
    }

    @Test
    public void layerTwoReadsTheRecordInsideTheResult() {
        // The final 2 reads the record nested inside the result instead of the top level, which is
        // where these three fields are.
        HashMap<String, String> m = AndroidTools.getSoapResult("GetMemberInfo", member,
                new String[]{TRAINER, TRAINER_TOKEN}, new String[]{"REAL_NAME", "NAME", "AVATAR"}, 2);
        assertEquals("王强", m.get("REAL_NAME"));
        assertEquals("暂无", m.get("NAME"));
        assertEquals("m1.png", m.get("AVATAR"));
    }

    @Test
    public void jsonReplyParsesIntoItsBean() throws Exception {
        String json = SoapUtil.getJsonFormal("BindPrivateClub", new String[]{"type", "memberGuid", "token"},
                new String[]{"pt", TRAINER, TRAINER_TOKEN});
        BindPrivateClub reply = JacksonUtil.json2pojo(json, BindPrivateClub.class);
        assertEquals(1, reply.getValue());
        assertEquals("没有可绑定的俱乐部", reply.getErrormessage());
    }

    @Test
    public void onlyAWrongTokenReadsAsInvalid() {
        String[] keys = {"trainerGuid", "token"};
        // A stale token gives true and the signed-in trainer's token gives false, so true here
        // means the reply marked the token as invalid.
        assertTrue(AndroidTools.checkIsTokenValid("GetClubForTrainer", keys, new String[]{TRAINER, "stale"}, 2));
        assertFalse(AndroidTools.checkIsTokenValid("GetClubForTrainer", keys, new String[]{TRAINER, TRAINER_TOKEN}, 2));
    }
}
