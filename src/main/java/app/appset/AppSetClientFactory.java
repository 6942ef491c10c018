package app.appset;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

import android.content.Context;
import android.os.Looper;

public final class AppSetClientFactory extends Api.ClientBuilder<AppSetServiceClient, Api.Options.NoOptions> {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object obj, GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        // The options value is unused; the cast only requires NoOptions.
        Api.Options.NoOptions options = (Api.Options.NoOptions) obj;
        // 300 is passed to GmsClient as the service ID.
        return new AppSetServiceClient(context, looper, 300, settings, callbacks, failedListener);
    }
}
