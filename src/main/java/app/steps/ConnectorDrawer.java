/*
 * Paints the timeline decoration under a layer's content. First, for each connection segment, it
 * joins the anchors of the segments before and after it. Rides get a solid line in their badge
 * colour with a dot at each end, while transfers and walks get a column of small dots. Next it
 * rings each stop that has a position, tinting the ring from neighbouring rides when possible and
 * using defaultColor otherwise. Last it draws the layer's own content. All sizes go through
 * drawScope.toPixels, and all anchors go through ItineraryComposables.calculateOffset.
 */
package app.steps;

import app.ui.compose.Anchor;
import app.ui.compose.OffsetKt;
import com.google.android.gms.internal.ads.CanvasDraws;
import drawing.DrawScope;
import drawing.Fill;
import drawing.Stroke;
import geometry.OffsetOps;
import graphics.ColorTokens;
import itinerary.Segment;
import itinerary.Timeline;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import routes.RouteBadge;
import util.ColorFactory;
import util.Lists;

import java.util.ArrayList;

public final class ConnectorDrawer implements Function1 {
    /**
     * Connectors find a connection's neighbours by index, so the order of timeline.segments
     * decides which anchors get joined.
     */
    public final Timeline timeline;
    /**
     * Colours are packed longs, the form ColorFactory.fromArgb returns. transferColor and
     * walkColor fill the dot columns, and defaultColor is the fallback for stop markers.
     */
    public final long transferColor;
    public final long walkColor;
    public final long defaultColor;

    public ConnectorDrawer(Timeline timeline, long transferColor, long walkColor, long defaultColor) {
        this.timeline = timeline;
        this.transferColor = transferColor;
        this.walkColor = walkColor;
        this.defaultColor = defaultColor;
    }

    @Override
    public final Object invoke(Object scope) {
        DrawScope drawScope = (DrawScope) scope;
        Intrinsics.checkNotNullParameter(drawScope, "$this$drawWithLayer");
        Timeline timeline = this.timeline;
        int size = timeline.segments.size();

        // Connections between two neighbouring segments: a solid line for rides, dots otherwise
        for (int i = 0; i < size; i++) {
            ArrayList segments = timeline.segments;
            // The first index has no previous segment and the last has no next one, so only inner
            // connection entries can produce a connector.
            Segment previous = (Segment) Lists.getOrNull(i - 1, segments);
            if (previous == null) {
                continue;
            }

            Segment current = (Segment) segments.get(i);
            Segment next = (Segment) Lists.getOrNull(i + 1, segments);
            if (next == null || !(current instanceof Segment.Connection)) {
                continue;
            }

            // Both neighbours need an anchor. If either is null this connection draws nothing,
            // because one endpoint would be missing.
            Anchor it = previous.anchor();
            if (it == null) {
                continue;
            }

            long leftEnd = ItineraryComposables.calculateOffset(drawScope, it);
            it = next.anchor();
            if (it == null) {
                continue;
            }

            long rightEnd = ItineraryComposables.calculateOffset(drawScope, it);
            Segment.Connection connection = (Segment.Connection) current;
            // The ride line is 10 units wide. The two end dots, radius 8 in ColorTokens.DEFAULT,
            // are drawn after the line so they cover its ends.
            if (connection instanceof Segment.Connection.Ride) {
                long color = ColorFactory.fromArgb(((Segment.Connection.Ride) current).badge.getColor());
                CanvasDraws.drawLine(drawScope, color, leftEnd, rightEnd, drawScope.toPixels(10));
                long dotColor = ColorTokens.DEFAULT;
                float dotSize = 8;
                float dotRadius = drawScope.toPixels(dotSize);
                CanvasDraws.drawCircle(drawScope, dotColor, dotRadius, leftEnd, Fill.INSTANCE, 0, 40);
                CanvasDraws.drawCircle(drawScope, dotColor, drawScope.toPixels(dotSize), rightEnd, Fill.INSTANCE, 0, 40);
            } else {
                // Only Ride, Transfer and Walk are handled. Any other connection subtype throws
                // NoWhenBranchMatchedException and ends the whole draw pass.
                boolean transfer = connection instanceof Segment.Connection.Transfer;
                if (!transfer && !(connection instanceof Segment.Connection.Walk)) {
                    throw new NoWhenBranchMatchedException();
                }

                // Dots fill the vertical gap between anchors, minus 18 units of margin.
                float space = OffsetOps.yOf(rightEnd) - OffsetOps.yOf(leftEnd) - drawScope.toPixels(18);
                // Worked example at one pixel per unit, with anchors at y 0 and y 100: space is
                // 82, numDots is floor(82 / 15) = 5, and the leftover 82 − 75 = 7 halves to a
                // spacing of 3.5. So firstDotOffset is 18.5 and the dots land at y 18.5, 33.5,
                // 48.5, 63.5 and 78.5.
                float dotSpacing = 15;
                // If the anchors are less than 18 units apart, or the right anchor lies above the
                // left one, space is negative. The floor is then negative and the dot loop runs
                // zero times.
                float numDots = (float) Math.floor(space / drawScope.toPixels(dotSpacing));
                float spacing = (space - drawScope.toPixels(dotSpacing) * numDots) / 2;
                // The first dot sits one full step past the left anchor, plus half of the leftover
                // that does not fit a whole step.
                float firstDotOffset = drawScope.toPixels(dotSpacing) + spacing;
                long dotColor;
                if (transfer) {
                    dotColor = this.transferColor;
                } else {
                    if (!(connection instanceof Segment.Connection.Walk)) {
                        continue;
                    }

                    dotColor = this.walkColor;
                }

                int dotCount = (int) numDots;
                for (int dot = 0; dot < dotCount; dot++) {
                    // Radius 3 at x 24 units is the same size and column as the single dot
                    // ContentDrawer paints.
                    float radius = drawScope.toPixels(3);
                    float lineX = drawScope.toPixels(24);
                    float start = OffsetOps.yOf(leftEnd) + firstDotOffset;
                    // Dots are placed along y at a fixed x of 24 units, with the spacing
                    // measured from the anchors' y distance.
                    CanvasDraws.drawCircle(drawScope, dotColor, radius, OffsetKt.Offset(lineX, drawScope.toPixels(dotSpacing) * dot + start), null, 0, 120);
                }
            }
        }

        // Stop markers, tinted with the colour of the adjacent ride(s) when there is one
        ArrayList segments = timeline.segments;
        int stopCount = segments.size();
        int index = 0;
        // index is incremented before next is read, so getOrNull(index) fetches the segment after
        // current. previous was read with the old index minus one.
        while (index < stopCount) {
            Segment previous = (Segment) Lists.getOrNull(index - 1, segments);
            Segment current = (Segment) segments.get(index);
            index++;
            Segment next = (Segment) Lists.getOrNull(index, segments);
            if (current instanceof Segment.Stop) {
                // A stop without a position gets no marker at all.
                Anchor it = ((Segment.Stop) current).position;
                if (it != null) {
                    long stopOffset = ItineraryComposables.calculateOffset(drawScope, it);
                    boolean afterRide = previous instanceof Segment.Connection.Ride;
                    ColorTokens lineColor = null;
                    // Between two rides, the ring is tinted only when both badges exist and report
                    // equal colours. Any mismatch or missing badge leaves it at defaultColor.
                    if (afterRide && next instanceof Segment.Connection.Ride) {
                        Segment.Connection.Ride previousRide = previous instanceof Segment.Connection.Ride ? (Segment.Connection.Ride) previous : null;
                        RouteBadge badge;
                        Integer leftColor;
                        if (previousRide != null && (badge = previousRide.badge) != null) {
                            leftColor = badge.getColor();
                        } else {
                            leftColor = null;
                        }

                        Segment.Connection.Ride nextRide = next instanceof Segment.Connection.Ride ? (Segment.Connection.Ride) next : null;
                        Integer rightColor;
                        if (nextRide != null && (badge = nextRide.badge) != null) {
                            rightColor = badge.getColor();
                        } else {
                            rightColor = null;
                        }

                        if (leftColor != null && leftColor.equals(rightColor)) {
                            long color = ColorFactory.fromArgb(leftColor);
                            lineColor = new ColorTokens(color);
                        }
                    } else if (afterRide) {
                        Segment.Connection.Ride previousRide = previous instanceof Segment.Connection.Ride ? (Segment.Connection.Ride) previous : null;
                        if (previousRide != null) {
                            RouteBadge badge = previousRide.badge;
                            if (badge != null) {
                                long color = ColorFactory.fromArgb(badge.getColor());
                                lineColor = new ColorTokens(color);
                            }
                        }
                    } else if (next instanceof Segment.Connection.Ride) {
                        Segment.Connection.Ride nextRide = next instanceof Segment.Connection.Ride ? (Segment.Connection.Ride) next : null;
                        if (nextRide != null) {
                            RouteBadge badge = nextRide.badge;
                            if (badge != null) {
                                long colorValue = ColorFactory.fromArgb(badge.getColor());
                                lineColor = new ColorTokens(colorValue);
                            }
                        }
                    }

                    // Having no ride neighbour, a missing badge or mismatched colours all leave
                    // lineColor null, which selects defaultColor.
                    long color = lineColor != null ? lineColor.value : this.defaultColor;
                    // The marker is a stroked ring 2 units thick with radius 8, plus a filled dot
                    // of radius 5. Both are centred on the stop anchor and share one colour.
                    Stroke stroke = new Stroke(drawScope.toPixels(2), 0.0F, 0, 0, 30);
                    CanvasDraws.drawCircle(drawScope, color, drawScope.toPixels(8), stopOffset, stroke, 0, 104);
                    CanvasDraws.drawCircle(drawScope, color, drawScope.toPixels(5), stopOffset, null, 0, 120);
                }
            }
        }

        // Content is drawn last, so it paints over every connector and marker. Markers are drawn
        // after all connectors, so they sit on top of the lines.
        drawScope.drawContent();
        return Unit.INSTANCE;
    }
}
