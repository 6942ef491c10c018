/*
 * Renders one section row at a given position with the same steps as DropdownSectionList; only the
 * integer keys passed to composer.K differ. A row counts as selected when the section's filters
 * include filter. The select, toggle and remove handlers each capture the section and one
 * callback, are stored via composer.C, and are replaced when that callback or the section changes.
 */
package app.dropdown

import app.model.Filter
import kotlin.jvm.internal.Lambda

class DropdownSectionListAlt(
    val sections: java.util.ArrayList<MenuItemModel>,
    val filter: Filter,
    val onSelect: (MenuItemModel) -> Unit,
    val onToggle: (MenuItemModel) -> Unit,
    val onRemove: (MenuItemModel) -> Unit,
) : Lambda<Unit>(4), (G.d_2, Int, U.l_2, Int) -> Unit {
    override fun invoke(scope: G.d_2, index: Int, composer: U.l_2, changed: Int) {
        // Bits 6 and 0x30 of changed are filled in here only when the caller left them empty.
        // composer.J(scope) adds 4 or 2, and composer.j(index) adds 32 or 16.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        // Example: changed = 0x92 skips both checks, and 0x92 masked with 0x93 is 146, so
        // composer.t() is consulted. changed = 0x94 masks to 0x90, which is 144, so the body runs
        // directly.
        if ((dirty and 0x93) == 146 && composer.t()) {
            composer.x()
        } else {
            // index must be below sections.size, or ArrayList.get throws.
            val dropdownSectionAlt = sections[index]
            composer.K(961725021)
            // selected is recomputed on every run of the body and is not stored, so it always
            // reflects the section's current filters.
            val selected = dropdownSectionAlt.filters.contains(filter)
            composer.K(-1770086402)
            val selectHandler = onSelect
            val selectChanged = composer.J(selectHandler) or composer.m(dropdownSectionAlt)
            var selectClick = composer.h()
            val empty = U.l_2.a_2.a
            // composer.m(dropdownSectionAlt) is combined with the callback check, so a different
            // section at the same index also gets a new handler.
            if (selectChanged || selectClick == empty) {
                selectClick = { selectHandler(dropdownSectionAlt) }
                composer.C(selectClick)
            }
            composer.B()
            composer.K(-1770083906)
            val toggleHandler = onToggle
            val toggleChanged = composer.J(toggleHandler) or composer.m(dropdownSectionAlt)
            var toggleClick = composer.h()
            if (toggleChanged || toggleClick == empty) {
                toggleClick = { toggleHandler(dropdownSectionAlt) }
                composer.C(toggleClick)
            }
            composer.B()
            composer.K(-1770081443)
            val removeHandler = onRemove
            val removeChanged = composer.J(removeHandler) or composer.m(dropdownSectionAlt)
            var removeClick = composer.h()
            if (removeChanged || removeClick == empty) {
                removeClick = { removeHandler(dropdownSectionAlt) }
                composer.C(removeClick)
            }
            composer.B()
            // MenuItemRow receives the stored handler instances, so while the callbacks and the
            // section stay the same it gets the same objects on each run.
            MenuItemRow(
                dropdownSectionAlt,
                selected,
                selectClick as () -> Unit,
                toggleClick as () -> Unit,
                removeClick as () -> Unit,
                composer,
                0,
            )
            composer.B()
        }
    }
}
