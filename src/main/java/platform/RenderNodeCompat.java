/*
 * Unrelated static wrappers: one opens a content URI as an image asset, the others create or
 * configure a RenderNode.
 */
package platform;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.graphics.RenderNode;
import android.net.Uri;
import android.os.Bundle;

import java.io.FileNotFoundException;

public final class RenderNodeCompat {
    /**
     * Accepts any image MIME type. The null cancellation signal means the open cannot be
     * cancelled.
     */
    public static AssetFileDescriptor openImageAsset(ContentResolver resolver, Uri uri, Bundle opts) throws FileNotFoundException {
        return resolver.openTypedAssetFile(uri, "image/*", opts, null);
    }

    public static RenderNode createComposeRenderNode() {
        // Each call makes a new node named "Compose"; the name serves debugging only.
        return new RenderNode("Compose");
    }

    public static void disableOverlappingRendering(RenderNode node) {
        node.setHasOverlappingRendering(false);
    }
}
