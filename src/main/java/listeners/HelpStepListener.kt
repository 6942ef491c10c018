package listeners

import app.help.SettingsFragment

/**
 * Given by a screen to HelpManager.show, to hear of the steps of its help overlay being shown and
 * clicked and of the overlay closing. HelpManager keeps it as the overlay's own listener type, so
 * that it can hand these events on as they come.
 */
interface HelpStepListener : SettingsFragment
