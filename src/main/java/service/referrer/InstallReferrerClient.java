package service.referrer;

import android.content.Context;
import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import service.referrer.b_2;
import service.referrer.c_2;
import service.referrer.d_2;

public abstract class InstallReferrerClient {
    @UiThread
    public abstract void startConnection();

    @UiThread
    public abstract void setListener(@NonNull c_2 listener);

    @UiThread
    public abstract d_2 getInstallReferrer() throws RemoteException;

    /**
     * There is no check here; a null context is reported only when build() runs.
     */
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
            // A null context fails here with IllegalArgumentException and is never passed on.
            if (context == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            } else {
                return new b_2(context);
            }
        }

        public Builder(Context context) {
            this.context = context;
        }
    }
}
