package backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * {@code GET news/<file>}: the regions' RSS feeds (the data config's information_config.rss_feeds
 * point here), served as they stand in stubs/data/news; a file that isn't there is a 404.
 */
final class NewsEndpoint implements BackendServer.Endpoint {
    private final BackendServer server;

    NewsEndpoint(BackendServer server) {
        this.server = server;
    }

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        Path file = server.data.dir.resolve("news").resolve(request.subPath).normalize();
        if (!file.startsWith(server.data.dir.resolve("news")) || !Files.isRegularFile(file)) {
            return BackendServer.Response.status(404);
        }
        return new BackendServer.Response(200, "application/rss+xml; charset=utf-8", Files.readAllBytes(file));
    }
}
