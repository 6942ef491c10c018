/*
 * Client-facing entry point for the app set ID. It asks AppSetApiClient for the ID, then chains
 * AppSetIdContinuation onto that task on the default executor. Every instance shares one lazily
 * created AppSetPreferences singleton.
 */
package app.appset;

import E4.AppSetIdClient;
import E4.AppSetIdInfo;

import I4.ApiAvailability;

import android.content.Context;

import q5.Task;
import q5.TaskExecutors;
import q5.TaskImpl;

public final class AppSetIdProvider implements AppSetIdClient {
    public final AppSetApiClient apiClient;
    public final AppSetPreferences preferences;

    public AppSetIdProvider(Context context) {
        ApiAvailability availability = ApiAvailability.INSTANCE;
        this.apiClient = new AppSetApiClient(context, availability);
        AppSetPreferences appSetPreferences;
        // Locking on the class lets only one thread create the singleton, and later calls reuse
        // it. It is built from the application context rather than from the context passed in.
        synchronized (AppSetPreferences.class) {
            if (AppSetPreferences.instance == null) {
                AppSetPreferences.instance = new AppSetPreferences(context.getApplicationContext());
            }
            appSetPreferences = AppSetPreferences.instance;
        }
        this.preferences = appSetPreferences;
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        Task<AppSetIdInfo> task = this.apiClient.getAppSetIdInfo();
        S5.AppSetIdContinuation continuation = new S5.AppSetIdContinuation(this);
        // This assumes the API client's task is a TaskImpl; the getClass call throws on null
        // before the continuation is chained.
        TaskImpl taskImpl = (TaskImpl) task;
        taskImpl.getClass();
        return taskImpl.continueWithTask(TaskExecutors.DEFAULT, continuation);
    }
}
