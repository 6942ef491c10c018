package app.about;

import app.home.region.ScreenType;

import gb.a_2;
import gb.l_2;

import Ta.s_2;

/**
 * Kind 0 sends the website link to the sink; every other kind opens the alternate map screen
 * instead.
 */
public final class WebsiteMapAltAction implements a_2 {
    public final int kind;
    public final l_2 sink;

    public WebsiteMapAltAction(int kind, l_2 sink) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                this.sink.e(LinkType.WEBSITE);
                return s_2.a;
            default:
                this.sink.e(ScreenType.MAP_ALT);
                return s_2.a;
        }
    }
}
