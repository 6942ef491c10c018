/*
 * Draws the body of an animated-visibility block as a row holding an icon and a label, with a
 * modifier chain that includes the theme's background color and a corner shape. invoke casts its
 * untyped arguments, builds the row modifier and measure policy, then emits one layout node
 * through the composer. It sets the node's measure policy, composition locals, key hash and
 * modifier, then emits the icon and the text before endNode, so both become children of that row.
 */
package app.ui.anim

import alignment.Alignments
import androidx.compose.ui.Modifier
import animation.AnimatedVisibilityScope
import graphics.ShapeDefaults
import keys.CompositeKeys
import layout.Arrangements
import layout.RowPolicies
import layout.RowScopeImpl
import material.IconComposables
import material.TextComposables
import modifiers.ShapeModifiers
import node.ComposeNode
import painters.PainterLookup
import runtime.Applier
import app.compose.runtime.Composer
import runtime.ComposerErrors
import app.compose.runtime.Updater
import shape.Shapes
import strings.StringLookup
import app.theme.ThemeDefaults
import units.TextUnits

/** Content of an AnimatedVisibility: a rounded row holding an icon and a label. */
object AnimatedVisibilityContent : (Any?, Any?, Any?) -> Any? {

  override fun invoke(scope: Any?, composerArg: Any?, changed: Any?): Any? {
    scope as AnimatedVisibilityScope
    val composer = composerArg as Composer
    (changed as Number).toInt()
    val modifier = Modifier
    val small = 8f
    val large = 16f
    val tiny = 4f
    val background = androidx.compose.foundation.a_2.b(
      ShapeModifiers.withShape(
        androidx.compose.foundation.layout.g_2.f(
          androidx.compose.foundation.layout.f_2.f(modifier, large, small, large, tiny), 48f, 0.0f, 2),
        Shapes.corner(small)),
      ThemeDefaults.currentColors(composer).background, ShapeDefaults.defaultShape)
    val medium = 12f
    val rowModifier = androidx.compose.foundation.layout.f_2.f(background, medium, small, medium, small)
    val verticalAlignment = Alignments.Defaults.vertical
    val measurePolicy = RowPolicies.measurePolicy(Arrangements.rowDefault, verticalAlignment, composer, 48)
    val compositeKeyHash = composer.compoundKeyHash
    val localMap = composer.currentCompositionLocalMap
    val materialized = androidx.compose.ui.c_2.c(composer, rowModifier)
    val constructor = ComposeNode.Constructor
    // Emitting the node needs an Applier; with any other applier the error is reported and a
    // NullPointerException is thrown, so nothing is emitted.
    if (composer.applier !is Applier<*>) {
      ComposerErrors.invalidApplier()
      throw NullPointerException()
    }
    // Emit the row's layout node
    composer.startReusableNode()
    // On first composition a node is created from the constructor; on recomposition the node
    // already at this slot is reused.
    if (composer.inserting) {
      composer.createNode(constructor)
    } else {
      composer.useNode()
    }
    Updater.set(composer, ComposeNode.SetMeasurePolicy, measurePolicy)
    Updater.set(composer, ComposeNode.SetResolvedCompositionLocals, localMap)
    val setCompositeKeyHash = ComposeNode.SetCompositeKeyHash
    // The key hash is rewritten only when inserting or when the remembered value differs from the
    // current hash.
    if (composer.inserting || composer.rememberedValue() != compositeKeyHash) {
      CompositeKeys.update(compositeKeyHash, composer, compositeKeyHash, setCompositeKeyHash)
    }
    Updater.set(composer, ComposeNode.SetModifier, materialized)
    val rowScope = RowScopeImpl.INSTANCE
    // The icon uses the same vertical alignment that was passed to the row's measure policy.
    val iconModifier = rowScope.align(androidx.compose.foundation.layout.f_2.c(modifier, tiny), verticalAlignment)
    IconComposables.icon(PainterLookup.get(2131230956, composer, 0), null, iconModifier, 0L, composer, 48, 8)
    val weighted = rowScope.fillWeight(modifier, true)
    val textPadding = 6f
    val textModifier = androidx.compose.foundation.layout.f_2.g(weighted, textPadding, 0.0f, textPadding, 0.0f, 10)
    val label = StringLookup.get(2131886800, composer)
    val fontSize = TextUnits.of(14)
    val lineHeight = TextUnits.of(17)
    TextComposables.text(
      label, textModifier, 0L, fontSize, null, null, null, 0L, null, null, lineHeight, 0, false, 0, 0, null, null,
      composer, 3072, 6, 130036)
    // Closes the row node opened above, which ends its list of children.
    composer.endNode()
    return Unit
  }
}
