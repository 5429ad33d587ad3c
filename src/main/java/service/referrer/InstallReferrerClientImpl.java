/*
 * Wraps the install-referrer library's client behind the app's own InstallReferrerClient type. The
 * constructor builds the library client from a Context, and each override forwards its call to
 * that client.
 */
package service.referrer;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

/**
 * Hands the calls on to the install-referrer library's client.
 */
public class InstallReferrerClientImpl extends InstallReferrerClient {
    public final com.android.installreferrer.api.InstallReferrerClient client;
    public InstallReferrerStateListener listener;

    public InstallReferrerClientImpl(Context context) {
        client = com.android.installreferrer.api.InstallReferrerClient.newBuilder(context).build();
    }

    @Override
    public void startConnection() {
        // Passes on whatever listener is stored right now, so setListener must be called before
        // this; without it the connection starts with a null listener.
        client.startConnection(listener);
    }

    @Override
    public void setListener(@NonNull InstallReferrerStateListener listener) {
        this.listener = listener;
    }

    @Override
    public ReferrerDetails getInstallReferrer() throws RemoteException {
        return client.getInstallReferrer();
    }
}
