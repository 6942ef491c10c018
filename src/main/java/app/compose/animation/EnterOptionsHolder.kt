/*
 * EnterOptions that hands back the same fixed slot on every call.
 */
package app.compose.animation

class EnterOptionsHolder(val optionsSlot: OptionsSlot) : EnterOptions() {
    override fun slot(): OptionsSlot {
        return optionsSlot
    }
}
