/*
 * Exposes the app set ID request as a GoogleApi. One API descriptor, built in the static block,
 * ties a client key to AppSetClientFactory. getAppSetIdInfo either runs a feature-checked call
 * through execute or returns a task that has already failed.
 */
package app.appset;

import E4.AppSetFeatures;
import E4.AppSetIdClient;
import E4.AppSetIdInfo;

import I4.ApiAvailability;
import I4.Feature;

import J4.Api;
import J4.ApiException;
import J4.GoogleApi;

import K4.TaskClient;

import U.BuildersKt;

import android.content.Context;

import com.google.android.gms.common.api.Status;

import q5.Task;
import q5.Tasks;

public final class AppSetApiClient extends GoogleApi<Api.Options.NoOptions> implements AppSetIdClient {
    public static final Api<Api.Options.NoOptions> API;
    public final Context context;
    public final ApiAvailability availability;

    static {
        Api.ClientKey clientKey = new Api.ClientKey<>();
        AppSetClientFactory appSetClientFactory = new AppSetClientFactory();
        // Built once when the class loads, so every instance shares the same descriptor and client
        // key.
        Api<Api.Options.NoOptions> api = new Api<>("AppSet.API", appSetClientFactory, clientKey);
        API = api;
    }

    public AppSetApiClient(Context context, ApiAvailability availability) {
        super(context, API, Api.Options.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final Task<AppSetIdInfo> getAppSetIdInfo() {
        // The version passed here is the same one AppSetServiceClient reports from
        // getMinApkVersion; the remote call goes ahead only when the check returns 0.
        if (this.availability.checkAvailability(this.context, 212800000) == 0) {
            TaskClient.Builder builder = new TaskClient.Builder<>();
            builder.autoResolveMissingFeatures = true;
            builder.methodKey = 0;
            builder.features = new Feature[]{AppSetFeatures.FEATURE};
            builder.call = new BuildersKt(this);
            builder.autoResolveMissingFeatures = false;
            builder.methodKey = 27601;
            return execute(0, builder.build());
        }
        // This path needs no connection: the returned task has already failed with an ApiException
        // holding status code 17.
        return Tasks.forException(new ApiException(new Status(17, null, null, null)));
    }
}
