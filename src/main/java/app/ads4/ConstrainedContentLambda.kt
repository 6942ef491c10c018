/*
 * Renders a box-constrained placeholder as a function object that takes a BoxWithConstraintsScope,
 * a Composer and a change mask. It shows EmptyState when boxScopeInstance.e() is below 180.dp and
 * ErrorState otherwise, and gives both the same modifier (built from fillWidth and withPadding)
 * and the same onRetry. Each branch sits between composer.K, with its own integer key, and
 * composer.B. When the mask and composer.t() allow a skip, composer.x() runs instead.
 */
package app.ads4

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.g_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.shaped

class ConstrainedContentLambda(
    val fillWidth: Boolean,
    val withPadding: Boolean,
    val onRetry: () -> Unit,
) : (BoxWithConstraintsScope, Composer, Int) -> Unit {
    override fun invoke(boxScopeInstance: BoxWithConstraintsScope, composer: Composer, changed: Int) {
        @Suppress("NAME_SHADOWING") var changed = changed

        // 0b110.inv().inv() is just 0b110, so this fills bits 1–2 only when the caller left them
        // clear. With changed = 0, the mask becomes 0b100 or 0b010, depending on
        // composer.J(boxScopeInstance).
        if (changed and 0b110.inv().inv() == 0) {
            changed = changed or if (composer.J(boxScopeInstance)) 0b0100 else 0b0010
        }

        // The body is skipped only when the masked bits are exactly 0b10010 and composer.t() is
        // true. For example, changed = 0b010 masks to 0b00010, which differs from 0b10010, so the
        // content is rendered.
        if (changed and 0b10011 != 0b10010 || !composer.t()) {
            if (boxScopeInstance.e() < 180.dp) {
                composer.K(1010767666)

                EmptyState(
                    boxScopeInstance.run {
                        var modifier = Modifier.run {
                            if (fillWidth) {
                                g_2.q(fillMaxWidth())
                            } else {
                                boxScopeInstance.a()
                            }
                        }

                        // withPadding adds a 12.dp rounded shape after the width choice. then()
                        // keeps the width modifier first in the chain.
                        modifier = modifier.then(
                            if (withPadding) {
                                Modifier.shaped(RoundedCornerShape(12.dp))
                            } else {
                                Modifier
                            }
                        )

                        modifier
                    },
                    onRetry,
                    composer,
                    0,
                )

                composer.B()
            } else {
                composer.K(1011427284)

                ErrorState(
                    boxScopeInstance.run {
                        var modifier = Modifier.run {
                            if (fillWidth) {
                                g_2.q(fillMaxWidth())
                            } else {
                                boxScopeInstance.a()
                            }
                        }

                        modifier = modifier.then(
                            if (withPadding) {
                                Modifier.shaped(RoundedCornerShape(12.dp))
                            } else {
                                Modifier
                            }
                        )

                        modifier
                    },
                    onRetry,
                    composer,
                    0,
                )

                composer.B()
            }
        } else {
            composer.x()
        }
    }
}
