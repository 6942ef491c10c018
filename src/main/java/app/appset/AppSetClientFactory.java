/*
 * Builds the connection client for the shared API descriptor. buildClient casts the options, which
 * throws if obj is not NoOptions, then ignores them and returns an AppSetServiceClient with
 * service id 300 plus the given looper, settings and listeners.
 */
package app.appset;

import J4.Api;
import J4.GoogleApiClient;
import L4.ClientSettings;

import android.content.Context;
import android.os.Looper;

public final class AppSetClientFactory extends Api.ClientBuilder<AppSetServiceClient, Api.Options.NoOptions> {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        Api.Options.NoOptions options = (Api.Options.NoOptions) obj;
        return new AppSetServiceClient(context, looper, 300, settings, callbacks, failedListener);
    }
}
