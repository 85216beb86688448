/*
 * A JobService that hands each started job to the same q constructor used by ApiAlarmService.
 * onStartJob records the parameters and calls runJobTask. runJobTask reads the ACTION code from
 * the job's PersistableBundle extras, copies those extras into a Bundle, and starts q on a new
 * thread with an r callback that calls jobFinished. Because onStartJob returns true, the job stays
 * open until that callback runs.
 */
package pro.userx.server.job;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;

import com.microsoft.clarity.zt.h0;
import com.microsoft.clarity.zt.q;
import com.microsoft.clarity.zt.r;

/**
 * TargetApi only tells lint to accept API 21 calls here; it adds no runtime version check.
 */
@TargetApi(21)
public class ApiJobService extends JobService {

    /**
     * Set on each onStartJob. The completion callback tells the system that its own job is done,
     * with the parameters it was started with, as jobs may run side by side.
     */
    private JobParameters jobParameters;

    private void runJobTask(final JobParameters jobParameters) {
        final PersistableBundle persistableBundle = jobParameters.getExtras();
        final int action = com.microsoft.clarity.e1.e.d(persistableBundle.getString("ACTION"));
        h0.g("ApiJobService", "received job with id: " + jobParameters.getJobId() + " and action: " + com.microsoft.clarity.e1.e.c(action));
        final Context context = getApplicationContext();
        // q takes a Bundle, so the persistable extras are copied into one; the ACTION code above
        // was read from the original.
        final Bundle bundle = new Bundle(persistableBundle);
        final r completionCallback = new r() {
            @Override
            public void a() {
                h0.g("ApiJobService", "job task finished");
                // Passing false tells the system the job needs no reschedule.
                jobFinished(jobParameters, false);
            }
        };
        new Thread(new q(action, context, bundle, completionCallback)).start();
    }

    /**
     * Static access to the parameters of the most recent onStartJob; null before the first one.
     */
    public static JobParameters getJobParameters(ApiJobService jobService) {
        return jobService.jobParameters;
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        h0.g("ApiJobService", "onStartJob");
        try {
            // Assigned before the task thread starts, so getJobParameters already returns it while
            // the task runs.
            this.jobParameters = jobParameters;
            runJobTask(jobParameters);
        } catch (Exception unexpected) {
            h0.d("ApiJobService", unexpected);
        }
        // Returning true keeps the job running after this method returns; in this class only the
        // callback calls jobFinished.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        h0.g("ApiJobService", "onStopJob");
        // Returning false means a job stopped early by the system is not rescheduled; the task
        // thread is not interrupted here.
        return false;
    }
}
