/*
 * Checks this package's InstallReferrerClient on a bare Robolectric application with no store
 * present. The listener collects every setup response code, and the test expects exactly one
 * answer, FEATURE_NOT_SUPPORTED, delivered during startConnection.
 */
package service.referrer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;

import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse;
import com.android.installreferrer.api.InstallReferrerStateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerClientTest {

    @Test
    public void connectionAnswersThatNoStoreIsHere() {
        List<Integer> answers = new ArrayList<>();
        // This is the InstallReferrerClient of this package. From the referrer library it takes
        // only the listener and response codes.
        InstallReferrerClient client = InstallReferrerClient.getInstance(RuntimeEnvironment.getApplication()).build();
        client.setListener(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                answers.add(responseCode);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
        // The answer arrives before startConnection returns, so the list can be checked right away
        // without idling the looper.
        client.startConnection();
        assertEquals(1, answers.size());
        assertEquals(InstallReferrerResponse.FEATURE_NOT_SUPPORTED, (int) answers.get(0));
    }
}
