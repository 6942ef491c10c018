package app.about;

import app.home.region.ScreenType;

import gb.a_2;
import gb.l_2;

import Ta.s_2;

/**
 * Shared click action whose behaviour is picked by kind: 0 sends the data-sources link, any other
 * value opens the map screen.
 */
public final class DataSourcesMapAction implements a_2 {
    public final int kind;
    public final l_2 sink;

    public DataSourcesMapAction(int kind, l_2 sink) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.sink.e(LinkType.DATA_SOURCES);
                return s_2.a;
            default:
                this.sink.e(ScreenType.MAP);
                return s_2.a;
        }
    }
}
