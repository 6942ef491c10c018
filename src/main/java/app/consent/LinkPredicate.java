package app.consent;

public final class LinkPredicate implements gb.l_2 {
    @Override
    public final Object e(Object obj) {
        String str = (String) obj;
        hb.k.f(str, "it");
        // The match is exact and case-sensitive; only the "link" tag qualifies.
        return Boolean.valueOf(str.equals("link"));
    }
}
