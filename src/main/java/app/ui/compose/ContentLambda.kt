/*
 * Composable body called with a SkippableUpdater, a Composer and a number, returning Unit. It
 * reads the composer's key hash and passes the stored modifier through c_2.c before writing both
 * inside one group of the updater.
 */
package app.ui.compose

import androidx.compose.ui.Modifier
import composeutil.CompositionHelpers
import kotlin.jvm.internal.Lambda
import node.ComposeNode
import app.compose.runtime.Composer
import runtime.SkippableUpdater
import app.compose.runtime.Updater

public class ContentLambda(public final val modifier: Modifier) : Lambda<Any?>(3), Function3<Any?, Any?, Any?, Any?> {
    // Sets the materialized modifier and the composite key hash on the node being composed.
    public override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val updater = (p1 as SkippableUpdater).composer
        val composer = p2 as Composer
        (p3 as Number).toInt()
        val i = composer.currentKeyHash()
        val materialized = androidx.compose.ui.c_2.c(composer, modifier)
        updater.startGroup(509942095)
        Updater.set(updater, ComposeNode.Companion.setModifier, materialized)
        val setCompositeKeyHash = ComposeNode.Companion.setCompositeKeyHash
        // The key hash is applied only while inserting or when the remembered value differs from
        // it.
        if (updater.isInserting() || updater.rememberedValue() != i) {
            CompositionHelpers.applyKeyHash(i, updater, i, setCompositeKeyHash)
        }
        updater.endGroup()
        return Unit
    }
}
