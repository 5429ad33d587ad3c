package app.boost.logic.service.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.boost.config.api.BoostConfigProvider;
import app.boost.logic.service.ServiceLocator;

/** Job 1: a remote config that arrives after start reaches the boost config through HApplication's hook. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigApplyTest {

    @Test
    public void arrivingConfigSetsProtectTimes() throws Exception {
        BoostConfigProvider provider = ServiceLocator.getInstance().getService(BoostConfigProvider.class);
        assertNull(provider.getConfig("boost"));
        ServiceLocator.getInstance().getService(ConfigSync.class)
                .onConfigReceived(new JSONObject("{\"config\":{\"boost\":{\"protect_time\":5}}}"));
        assertEquals(5 * 60 * 1000L, provider.getConfig("boost").getProtectTime());
    }
}
