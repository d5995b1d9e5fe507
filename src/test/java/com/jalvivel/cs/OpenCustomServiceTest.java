/*
 * Checks that opening customer service needs a logged-in player. With one, the service page URL is
 * built from the cached CDN settings, the passport, and the game's role and server. Each test sets
 * the static SDK state it needs, and the opened page's URL is parsed and checked one query
 * parameter at a time.
 */
package com.jalvivel.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.jalvivel.foundation.bean.AppGameInfo;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.utils.BaseDomainUtility;
import com.jalvivel.foundation.utils.SpUtil;
import com.obbedex.ft_sdk_tw.R;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.zaltador.ftintelligentservicelibrary.FTIntelligentServiceActivity;

@RunWith(RobolectricTestRunner.class)
public class OpenCustomServiceTest {

    @After
    public void logOut() { // the SDK's state is static: the next test starts without a player
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);
        BaseSdkTools.getInstance().setCurrentPassPort(null);
    }

    @Test
    public void withoutUserOnlyToasts() {
        Activity game = Robolectric.setupActivity(Activity.class);
        // Offline, the call only shows the please-login toast and starts no activity.
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(false);

        BJMGFSdk.getDefault().openCustomService(game);

        assertEquals(game.getString(R.string.ft_intl_sdk_please_login_first), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void withUserOpensTheServicePageForTheUserRoleAndServer() {
        Activity game = Robolectric.setupActivity(Activity.class);
        // Seeds the cached CDN settings. The service domain becomes the page's base URL, and
        // hotQuestionType 1 turns into isShowHotQuestion true.
        SpUtil.setStringValue(game, BaseDomainUtility.CDN_JSON_KEY,
                "{\"obj\":{\"customerServiceDomain\":\"https://cs.test/service\",\"hotQuestionType\":\"1\"}}");
        PassPort passPort = new PassPort();
        passPort.setUid("u42");
        passPort.setPp("player@mail");
        BaseSdkTools.getInstance().setCurrentPassPort(passPort);
        AppGameInfo.getInstance().setServerId("s7");
        AppGameInfo.getInstance().setServerName("Server 7");
        AppGameInfo.getInstance().setRoleId("r9");
        // A null role name must be sent as an empty roleName parameter.
        AppGameInfo.getInstance().setRoleName(null);
        BJMGFSDKTools.getInstance().setCurrUserStatusOnLine(true);

        BJMGFSdk.getDefault().openCustomService(game);

        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(FTIntelligentServiceActivity.class.getName(), started.getComponent().getClassName());
        Uri page = Uri.parse(started.getStringExtra("url_input"));
        // Clearing the query leaves only the base, so the domain must be used as given, with the
        // parameters appended to it.
        assertEquals("https://cs.test/service", page.buildUpon().clearQuery().build().toString());
        assertEquals("u42", page.getQueryParameter("userId"));
        assertEquals("player@mail", page.getQueryParameter("passport"));
        assertEquals("r9", page.getQueryParameter("roleId"));
        assertEquals("", page.getQueryParameter("roleName"));
        assertEquals("Server 7", page.getQueryParameter("serverName"));
        assertEquals("true", page.getQueryParameter("isShowHotQuestion"));
        assertEquals("zh-TW", page.getQueryParameter("language"));
        // Opening the service also leaves the image picker's SelectionSpec orientation at -1.
        assertEquals(-1, SelectionSpec.getInstance().orientation);
    }
}
