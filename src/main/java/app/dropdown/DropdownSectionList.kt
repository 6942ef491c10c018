/*
 * Renders the menu section at a given list position. It marks the section selected when its
 * filters contain the current filter, and builds three click handlers that call onSelect, onToggle
 * or onRemove with that section. Each handler is stored through composer.C and replaced only when
 * its callback or the section changes. The section, the flag and all three handlers are then
 * handed to MenuItemRow.
 */
package app.dropdown

import app.model.Filter
import kotlin.jvm.internal.Lambda

class DropdownSectionList(
    val sections: java.util.ArrayList<MenuItemModel>,
    val filter: Filter,
    val onSelect: (MenuItemModel) -> Unit,
    val onToggle: (MenuItemModel) -> Unit,
    val onRemove: (MenuItemModel) -> Unit,
) : Lambda<Unit>(4), (G.d_2, Int, U.l_2, Int) -> Unit {
    override fun invoke(scope: G.d_2, index: Int, composer: U.l_2, changed: Int) {
        // dirty adds bits to changed. When changed has no bits in 6, composer.J(scope) adds 4 or
        // 2, and when it has none in 0x30, composer.j(index) adds 32 or 16.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.J(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        // 146 is 0x92, so this needs bits 0x80, 0x10 and 0x02 set and bit 0x01 clear. With changed
        // = 0 and both checks false, dirty is 18, which is not 146, so the body runs. With changed
        // = 0x80, dirty is 146 and composer.t() decides.
        if ((dirty and 0x93) == 146 && composer.t()) {
            composer.x()
        } else {
            // sections[index] throws IndexOutOfBoundsException unless index is below
            // sections.size.
            val dropdownSection = sections[index]
            composer.K(960269757)
            val selected = dropdownSection.filters.contains(filter)
            composer.K(-1770133346)
            val selectHandler = onSelect
            // The handler captures both the callback and the section, so a change in either must
            // rebuild it. Otherwise the row would keep calling the old callback or act on the old
            // section.
            val selectChanged = composer.J(selectHandler) or composer.m(dropdownSection)
            var selectClick = composer.h()
            val empty = U.l_2.a_2.a
            if (selectChanged || selectClick == empty) {
                selectClick = { selectHandler(dropdownSection) }
                composer.C(selectClick)
            }
            composer.B()
            composer.K(-1770130850)
            val toggleHandler = onToggle
            val toggleChanged = composer.J(toggleHandler) or composer.m(dropdownSection)
            var toggleClick = composer.h()
            if (toggleChanged || toggleClick == empty) {
                toggleClick = { toggleHandler(dropdownSection) }
                composer.C(toggleClick)
            }
            composer.B()
            composer.K(-1770128387)
            val removeHandler = onRemove
            val removeChanged = composer.J(removeHandler) or composer.m(dropdownSection)
            var removeClick = composer.h()
            if (removeChanged || removeClick == empty) {
                removeClick = { removeHandler(dropdownSection) }
                composer.C(removeClick)
            }
            composer.B()
            MenuItemRow(
                dropdownSection,
                selected,
                selectClick as () -> Unit,
                toggleClick as () -> Unit,
                removeClick as () -> Unit,
                composer,
                0,
            )
            // This call pairs with composer.K(960269757) above, and each inner K call has its own
            // B. That pairing has to stay balanced when steps are added or removed.
            composer.B()
        }
    }
}
