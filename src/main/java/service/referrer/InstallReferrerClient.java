/*
 * Declares an abstract client for the install-referrer API, with methods to start a connection,
 * register a listener and read referrer details, all marked for the UI thread. getInstance returns
 * a Builder, and build creates the concrete client.
 */
package service.referrer;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

public abstract class InstallReferrerClient {
    @UiThread
    public abstract void startConnection();

    @UiThread
    public abstract void setListener(@NonNull InstallReferrerStateListener listener);

    @UiThread
    public abstract ReferrerDetails getInstallReferrer() throws RemoteException;

    @UiThread
    public static InstallReferrerClient.Builder getInstance(@NonNull Context context) {
        return new InstallReferrerClient.Builder(context);
    }

    public InstallReferrerClient() {
    }

    public static final class Builder {
        public final Context context;

        @UiThread
        public InstallReferrerClient build() {
            // A null context is rejected here rather than in the Builder constructor, so
            // getInstance(null) succeeds and the failure appears only at build.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            } else {
                return new InstallReferrerClientImpl(context);
            }
        }

        public Builder(Context context) {
            this.context = context;
        }
    }
}
