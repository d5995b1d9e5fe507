/*
 * Drives ZaltadorCollect through the real SDK start-up, with AccountServer serving config and init
 * and CollectServer receiving the reports. The config map set before startGame decides the domain
 * check and which apps skip game-start collection. The first test waits until the collect builder
 * exists before calling collect methods. The second test makes /sdk/init fail and reads the
 * network-error report that results. Each test starts from a cleared ZaltadorCollect singleton.
 */
package com.zaltador.collect;

import static com.obbedex.ft_sdk_tw.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obbedex.ft_sdk_tw.SdkTestSupport;
import com.zaltador.collect.config.LocalEnvConstants;
import com.zaltador.collect.info.impl.EventInfo;
import com.zaltador.collect.info.impl.GameStartInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import standin.AccountServer;
import standin.CollectServer;

/** The collect engine as the SDK starts and feeds it: config request, init request, presenters' errors. */
@RunWith(RobolectricTestRunner.class)
public class CollectThroughSdkTest {
    private AccountServer accounts;
    private CollectServer collect;

    @Before
    public void setUp() throws Exception {
        // Clears the static _instance field by reflection, so an instance left by an earlier test
        // in the same JVM is not picked up by getInstance().
        Field instance = ZaltadorCollect.class.getDeclaredField("_instance");
        instance.setAccessible(true);
        instance.set(null, null);
        accounts = SdkTestSupport.startAccountServer();
        collect = new CollectServer(accounts.server);
    }

    @After
    public void tearDown() {
        SdkTestSupport.finish(accounts);
    }

    @Test
    public void sdkInitChecksDomainsAndBuildsAppSettings() throws Exception {
        accounts.config.put("isOpenCheckDomain", "1");
        // The domain list holds one entry, the account server's /probe path, and the checkDomain
        // report is expected to carry exactly that domain.
        accounts.config.put("checkDomainList", accounts.server.url() + "/probe");
        // Listing 1001, the app id the game starts with, switches off game-start collection: the
        // event report still arrives with appId 1001, but no gameStart report is expected.
        accounts.config.put("closeGameStartCollectAppList", "1001");
        SdkTestSupport.startGame(new SdkTestSupport.Events());
        ZaltadorCollect zc = ZaltadorCollect.getInstance();
        // Collect calls made before mCollectBuilder is set could not be checked, so the test polls
        // for it first.
        waitFor("collect init", () -> zc.mCollectBuilder != null);
        assertEquals(accounts.server.url() + "/probe", collect.await("checkDomain").get("domain"));
        zc.setLocalEnvConstants(LocalEnvConstants.INTERNATIONAL);
        zc.collectGameStart(RuntimeEnvironment.getApplication(), new GameStartInfo());
        zc.collectEvent(RuntimeEnvironment.getApplication(), new EventInfo());
        assertEquals("1001", collect.await("event").get("appId"));
        assertTrue(collect.reports("gameStart").isEmpty());
    }

    @Test
    public void failedInitRequestReportsNetworkError() throws Exception {
        // Init answers with error 1234; the network-error report is expected to carry askType 3
        // together with the server's code and message unchanged.
        accounts.server.route("/sdk/init", r -> AccountServer.error(1234, "init refused"));
        SdkTestSupport.startGame(new SdkTestSupport.Events());
        waitFor("network error report", () -> !collect.reports("networkError").isEmpty());
        CollectServer.Report r = collect.reports("networkError").get(0);
        assertEquals("3", r.get("askType"));
        assertEquals("1234", r.get("errorCode"));
        assertEquals("init refused", r.get("errorMsg"));
    }
}
