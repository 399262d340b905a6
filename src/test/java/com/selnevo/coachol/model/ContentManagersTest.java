/*
 * Robolectric tests that call each manager's public endpoints against the backend supplied by
 * BackendRule and check the parsed models. ManagerCalls.data runs a call with its own listener,
 * waits for the reply and fails the test on onFailure, so the assertions only ever see delivered
 * data. ManagerCalls.failure does the reverse for the error case.
 */
package com.selnevo.coachol.model;

import com.selnevo.coachol.model.ads.AdManager;
import com.selnevo.coachol.model.areamodel.AreaInfo;
import com.selnevo.coachol.model.extendinfo.AreaManager;
import com.selnevo.coachol.model.me.MeManager;
import com.selnevo.coachol.model.models.BestAngle;
import com.selnevo.coachol.model.models.HotWords;
import com.selnevo.coachol.model.models.ReportHeaderModel;
import com.selnevo.coachol.model.models.ReportHeaderWebUrlModel;
import com.selnevo.coachol.model.models.SearchVideoModel;
import com.selnevo.coachol.model.models.Setting;
import com.selnevo.coachol.model.models.StartPage;
import com.selnevo.coachol.model.reportheader.ReportManager;
import com.selnevo.coachol.model.search.SearchManager;
import com.selnevo.coachol.model.setting.SettingManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import stub.backend.BackendRule;

import static com.selnevo.coachol.model.ManagerCalls.data;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The managers' calls that need no login (start page, areas, best angles, report header, search)
 * hand the stand-in's data to their listeners; an error reply reaches onFailure with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentManagersTest {
    /**
     * Constructed with "shared"; its backend answers each request made in these tests.
     */
    @Rule
    public BackendRule rule = new BackendRule("shared");

    @Test
    public void callsHandTheStandInsDataToTheirListeners() throws Exception {
        // Each data call is a separate request that completes before the next starts, because data
        // waits for its listener.
        StartPage page = data(listener -> AdManager.getInstance().getStartPage("", listener));
        assertTrue(page.getResource().endsWith("/img/E0A030.png"));
        assertEquals("coachol://goods/list", page.getTarget());

        // Areas arrive as a tree, with provinces at the top and their cities in getChildren.
        List<AreaInfo> areas = data(listener -> AreaManager.getInstance().getAreaList(listener));
        assertEquals(2, areas.size());
        assertEquals("Zhejiang", areas.get(0).getAreaName());
        assertEquals("Ningbo", areas.get(0).getChildren().get(1).getAreaName());
        assertEquals("Nanjing", areas.get(1).getChildren().get(0).getAreaName());

        List<BestAngle> angles = data(listener -> MeManager.getInstance().bestShot(listener));
        assertEquals(2, angles.size());
        assertTrue(angles.get(1).getImgUrl().endsWith("/img/5A3C8C.png"));

        // The report header pictures and the sample report page come from two separate
        // ReportManager calls.
        List<ReportHeaderModel> headers = data(listener -> ReportManager.getInstance().getPic(listener));
        assertTrue(headers.get(0).getOrigin().endsWith("/img/C04060.png"));
        ReportHeaderWebUrlModel example = data(listener -> ReportManager.getInstance().getWebUrl(listener));
        assertEquals("https://www.example/report/example.html", example.getExampleUrl());

        HotWords hotWords = data(listener -> SearchManager.getInstance().getHotList(listener));
        assertEquals(Arrays.asList("piano", "violin"), hotWords.getHotWordList());
        // Searching "violin" must return exactly one work, identified by its display id.
        SearchVideoModel found = data(listener -> SearchManager.getInstance().searchVideo(0, 10, "violin", listener));
        assertEquals(1, found.getData().size());
        assertEquals("V001", found.getData().get(0).getDisplayId());
    }

    /**
     * The explicit type argument fixes T: an implicitly typed lambda cannot supply it, and the
     * returned String gives no hint of the list type.
     */
    @Test
    public void anErrorReplyReachesOnFailureWithTheServersMessage() throws Exception {
        // settings are per user: without a login the stand-in refuses with code 7
        assertEquals("not logged in", ManagerCalls.<List<Setting>>failure(listener -> SettingManager.getInstance().obtainSetting(listener)));
    }
}
