/*
 * Returns a new builder for an Android ad services topics request, with no options set.
 */
package app.topics;

import android.adservices.topics.GetTopicsRequest;

public final class TopicsRequestFactory {
    public static GetTopicsRequest.Builder createBuilder() {
        GetTopicsRequest.Builder builder = new GetTopicsRequest.Builder();
        return builder;
    }
}
