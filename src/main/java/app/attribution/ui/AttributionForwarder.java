/*
 * A one-argument callback that ignores its argument, sends the stored image's attribution to the
 * sink function and returns Unit.
 */
package app.attribution.ui;

import hu.torsalor.menetrend.colibri.common.model.Attribution;
import hu.torsalor.menetrend.colibri.common.model.Image;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class AttributionForwarder implements Function1 {

    public final Function1 sink;
    public final Image image;

    public AttributionForwarder(Function1 eventSink, Image image) {
        this.sink = eventSink;
        this.image = image;
    }

    @Override
    public final Object invoke(Object obj) {
        // The attribution is read on every call rather than at construction, so the sink gets the
        // field's current value, null included.
        final Attribution attribution = image.attribution;
        sink.invoke(attribution);
        return Unit.INSTANCE;
    }
}
