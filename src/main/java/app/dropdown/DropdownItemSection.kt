/*
 * A callable dropdown entry that hands its click callback to SectionItem whenever the changed-bit
 * check does not hold.
 */
package app.dropdown

class DropdownItemSection(
    val onClick: () -> Unit,
) : (G.d_2, U.l_2, Int) -> Unit {
    override fun invoke(scope: G.d_2, composer: U.l_2, changed: Int) {
        if ((changed and 0x11) == 16 && composer.t()) {
            composer.x()
        } else {
            SectionItem(onClick, composer, 0)
        }
    }
}
