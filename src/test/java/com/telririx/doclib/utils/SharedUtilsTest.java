/*
 * Checks that SharedUtils preference values read back as written and that each getter returns its
 * default when nothing is stored. It also covers the fallback for an empty or null stored URL, the
 * customer stamp list, and the host-dependent suffix on the customer logo URL.
 */
package com.telririx.doclib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SharedUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void valuesReadBackAsWrittenWithDocumentedDefaults() {
        // Defaults, read before any setter runs in this test.
        assertEquals(115, SharedUtils.getVersion(app));
        assertEquals(1, SharedUtils.getCloud(app));
        assertFalse(SharedUtils.getAgreement(app));
        assertTrue(SharedUtils.getWxCustomer(app));
        assertNull(SharedUtils.getUserInfo(app));

        SharedUtils.setVersion(app, 120);
        SharedUtils.setCloud(app, 0);
        SharedUtils.setAgreement(app, true);
        SharedUtils.setWxCustomer(app, false);
        SharedUtils.setPeriodStamp(app, 86400L);
        SharedUtils.setUserInfo(app, "{\"id\":1}");
        SharedUtils.setWpsSwitchAccount(app, true);
        assertEquals(120, SharedUtils.getVersion(app));
        assertEquals(0, SharedUtils.getCloud(app));
        assertTrue(SharedUtils.getAgreement(app));
        assertFalse(SharedUtils.getWxCustomer(app));
        assertEquals(86400L, SharedUtils.getPeriodStamp(app));
        assertEquals("{\"id\":1}", SharedUtils.getUserInfo(app));
        assertTrue(SharedUtils.getWpsSwitchAccount(app));
    }

    @Test
    public void emptyStoredUrlFallsBackToDefault() {
        // A non-empty URL reads back exactly as stored.
        SharedUtils.setBaseUrl(app, "http://127.0.0.1:1/");
        assertEquals("http://127.0.0.1:1/", SharedUtils.getBaseUrl(app));
        // An empty string or null reads back as the built-in default, for both the base URL and
        // the redis URL.
        SharedUtils.setBaseUrl(app, "");
        assertEquals("https://api.docapi.example/", SharedUtils.getBaseUrl(app));
        SharedUtils.setRedisBaseUrl(app, null);
        assertEquals("https://api.redis.service-one.example/", SharedUtils.getRedisBaseUrl(app));
    }

    @Test
    public void customerStampRoundTripAndDefault() {
        // The default is two values; once stored, an empty list reads back empty rather than as
        // the default.
        assertEquals(Arrays.asList(5400L, 32400L), SharedUtils.getCustomerStamp(app));
        SharedUtils.setCustomerStamp(app, Arrays.asList(1L, 2L, 3L));
        assertEquals(Arrays.asList(1L, 2L, 3L), SharedUtils.getCustomerStamp(app));
        SharedUtils.setCustomerStamp(app, Collections.emptyList());
        assertTrue(SharedUtils.getCustomerStamp(app).isEmpty());
    }

    @Test
    public void customerLogoGetsItsHostsSuffix() {
        // With nothing stored, the built-in URL comes back without a suffix.
        assertEquals("https://img.zcool.cn/community/01eb8261d7b46311013f01cd628716.jpg@150w", SharedUtils.getCustomerLogoUrl(app));
        SharedUtils.setCustomerLogoUrl(app, "https://ss2.meipian.me/a.png");
        // A URL on this host gets the thumbnail query appended.
        assertEquals("https://ss2.meipian.me/a.png?imageMogr2/thumbnail/150x", SharedUtils.getCustomerLogoUrl(app));
        SharedUtils.setCustomerLogoUrl(app, "http://127.0.0.1/logo.png");
        // A URL on any other host is returned unchanged.
        assertEquals("http://127.0.0.1/logo.png", SharedUtils.getCustomerLogoUrl(app));
    }
}
