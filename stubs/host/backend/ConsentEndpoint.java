package backend;

/**
 * {@code POST v3/consent/}: the backend stores the user's consent record; the stand-in keeps only
 * the request (BackendServer records every request) and answers the empty ConsentResponse.
 */
final class ConsentEndpoint implements BackendServer.Endpoint {
    @Override
    public BackendServer.Response answer(BackendServer.Request request) {
        if (!request.method.equals("POST")) {
            return BackendServer.Response.status(405);
        }
        return BackendServer.Response.json("{}");
    }
}
