package backend;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * {@code GET <folder>/<file>}: files of the data set served as they stand in stubs/data/<folder>,
 * e.g. the regions' RSS feeds (news/, which the data config's information_config.rss_feeds names)
 * and the vehicles' photos (photos/, which the Colibri vehicle details name); a file that isn't
 * there is a 404.
 */
final class FilesEndpoint implements BackendServer.Endpoint {
    private final BackendServer server;
    private final String folder;
    private final String contentType;

    FilesEndpoint(BackendServer server, String folder, String contentType) {
        this.server = server;
        this.folder = folder;
        this.contentType = contentType;
    }

    @Override
    public BackendServer.Response answer(BackendServer.Request request) throws IOException {
        Path dir = server.data.dir.resolve(folder);
        Path file = dir.resolve(request.subPath).normalize();
        if (!file.startsWith(dir) || !Files.isRegularFile(file)) {
            return BackendServer.Response.status(404);
        }
        return new BackendServer.Response(200, contentType, Files.readAllBytes(file));
    }
}
