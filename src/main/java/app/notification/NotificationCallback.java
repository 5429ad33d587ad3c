/*
 * Supplies the check and the completion action for a CountdownTimer. Each tick asks whether
 * notification access is enabled for the fragment's context; once it is, the permission event is
 * reported.
 */
package app.notification;

import com.quameza.app.main.notification.NotificationFragment;

import app.report.NotificationReport;
import app.util.CountdownTimer;
import app.util.NotificationAccess;

public class NotificationCallback implements CountdownTimer.Callback {

    public final NotificationFragment fragment;

    public NotificationCallback(NotificationFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        NotificationReport.reportPermission();
    }

    @Override
    public boolean getResult() {
        return NotificationAccess.isEnabled(fragment.getContext());
    }

}
