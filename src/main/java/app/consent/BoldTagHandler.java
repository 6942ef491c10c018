/*
 * Tag handler: for the tag "b" it passes builder.g a new P0.v_2 carrying U0.m_2.F, for "/b" it
 * calls builder.d(), and it ignores all other tags; matching is exact.
 */
package app.consent;

public final class BoldTagHandler implements gb.p_2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        P0.b_2.a_2 builder = (P0.b_2.a_2) obj;
        String str = (String) obj2;
        hb.k.f(builder, "$this$TextWithLinks");
        hb.k.f(str, "it");
        if (str.equals("b")) {
            builder.g(new P0.v_2(0L, 0L, U0.m_2.F, null, null, null, null, 0L, null, null, null, 0L, null, null, 65531));
        } else if (str.equals("/b")) {
            builder.d();
        }
        return Ta.s_2.a;
    }
}
