/*
 * A callable dropdown entry that passes its MenuEntry and click callback to ActionItem unless
 * changed masked with 0x11 equals 16 and composer.t() holds.
 */
package app.dropdown

class DropdownItemWithAction(
    val state: MenuEntry,
    val onClick: () -> Unit,
) : (G.d_2, U.l_2, Int) -> Unit {
    override fun invoke(scope: G.d_2, composer: U.l_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            val click = onClick
            ActionItem(state, click, composer, 0)
        }
    }
}
