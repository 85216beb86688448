/*
 * An Android service that takes work from start intents. onStartCommand passes the intent's extras
 * to runAlarmTask, which reads the ACTION string, passes it through e.d to get an int action code,
 * and starts q on a new thread. q receives that code, the application context, the extras and an r
 * callback. Any exception raised while preparing the task is caught, so a malformed start does not
 * end the command.
 */
package pro.userx.server.alarm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.microsoft.clarity.zt.h0;
import com.microsoft.clarity.zt.q;
import com.microsoft.clarity.zt.r;

public class ApiAlarmService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so work reaches this service only through onStartCommand.
        return null;
    }

    private void runAlarmTask(final Bundle bundle) {
        final int action = com.microsoft.clarity.e1.e.d(bundle.getString("ACTION"));
        h0.g("ApiAlarmService", "received alarm task with action: " + com.microsoft.clarity.e1.e.c(action));
        final Context context = getApplicationContext();
        final r completionCallback = new r() {
            @Override
            public void a() {
                h0.g("ApiAlarmService", "alarm task finished");
            }
        };
        // The task runs off the main thread, so onStartCommand returns without waiting for it.
        new Thread(new q(action, context, bundle, completionCallback)).start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        h0.g("ApiAlarmService", "onStartCommand");
        try {
            runAlarmTask(intent.getExtras());
        } catch (Exception unexpected) {
            h0.d("ApiAlarmService", unexpected);
        }

        // If the process is killed, START_REDELIVER_INTENT asks the system to restart the service
        // and deliver this same intent again.
        return START_REDELIVER_INTENT;
    }
}
