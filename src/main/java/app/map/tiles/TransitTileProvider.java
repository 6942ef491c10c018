package app.map.tiles;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.ByteArrayOutputStream;

import transit.impl.vegas.Database;
import transit.model.views.Polyline;

/**
 * Draws the region's transit lines (the timetable database's shapes) as a tile overlay over the
 * Google map. Tiles are {@code size} pixels square in Web Mercator; a shape is drawn from its own
 * zoom range, in its colour and width (dp), in the database's order. The shapes are read once,
 * on the first tile, on the map's tile thread.
 */
public final class TransitTileProvider implements TileProvider {
    private final float density;
    private final Database database;
    private final int size;
    private Polyline[] shapes;

    public TransitTileProvider(Context context, Database database, int size) {
        this.density = context.getResources().getDisplayMetrics().density;
        this.database = database;
        this.size = size;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        final Polyline[] lines = loadShapes();
        if (lines == null) {
            return NO_TILE;
        }
        // World size in pixels at this zoom; the tile's top left corner is at (x, y) * size.
        final double world = (double) size * (1 << zoom);
        // For example, size 256 at zoom 2 gives a 1024 px world, and tile (1, 2) starts at (256,
        // 512).
        final double left = (double) x * size;
        final double top = (double) y * size;

        final Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        boolean drawn = false;
        for (Polyline line : lines) {
            final double[] lats = line.getYCoordinates();
            final double[] lons = line.getXCoordinates();
            // A single point makes no line, so shorter shapes are skipped before any path is
            // built.
            if (zoom < line.getMinZoom() || zoom > line.getMaxZoom() || lats.length < 2) {
                continue;
            }
            final Path path = new Path();
            for (int i = 0; i < lats.length; i++) {
                // Longitude maps linearly: -180 gives 0 and 180 gives world.
                final float px = (float) ((lons[i] + 180.0) / 360.0 * world - left);
                final double sin = Math.sin(Math.toRadians(lats[i]));
                // Web Mercator y: 0.5 at the equator, falling to 0 near 85.05° north, then scaled
                // to the world and shifted to the tile.
                final float py = (float) ((0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world - top);
                if (i == 0) {
                    path.moveTo(px, py);
                } else {
                    path.lineTo(px, py);
                }
            }
            // Widths are in dp; at density 3, a 2 dp line is 6 px wide.
            final float width = line.getWidth() * density;
            // Skip lines whose bounds (widened by the stroke) miss this tile.
            final android.graphics.RectF bounds = new android.graphics.RectF();
            path.computeBounds(bounds, true);
            if (bounds.right < -width || bounds.bottom < -width || bounds.left > size + width || bounds.top > size + width) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
            drawn = true;
        }
        // A tile with no line drawn is not sent, so the map beneath shows without a blank image
        // over it.
        if (!drawn) {
            bitmap.recycle();
            return NO_TILE;
        }
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG keeps the transparency around the lines; the quality value is ignored for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        bitmap.recycle();
        return new Tile(size, size, out.toByteArray());
    }

    /** Frees the shapes when the map screen goes; a later tile reads them again. */
    public synchronized void onDestroy() {
        shapes = null;
    }

    private synchronized Polyline[] loadShapes() {
        // Read lazily under the lock, so tile threads load the shapes only once. A null database
        // leaves every tile empty.
        if (shapes == null && database != null) {
            shapes = database.getAllShapes();
        }
        return shapes;
    }
}
