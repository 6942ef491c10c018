/*
 * ExitOptions that hands back the same fixed slot on every call.
 */
package app.compose.animation

class ExitOptionsHolder(val optionsSlot: OptionsSlot) : ExitOptions() {
    override fun slot(): OptionsSlot {
        return optionsSlot
    }
}
