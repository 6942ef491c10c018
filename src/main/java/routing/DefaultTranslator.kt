package routing

import app.routing.StringTranslator

/**
 * The "default" stop-name simplifier (DataForRegion.defaultNameSimplifier when a region's config
 * names none): unlike the "bkk" and "perth" ones it knows no feed's naming habits, so it keeps the
 * name as the timetable has it, less the white space around it. [variant] is the kind number its
 * siblings carry too.
 */
class DefaultTranslator(val variant: Int) : StringTranslator {

    /**
     * Only leading and trailing white space goes; inner spaces and letter case stay as given.
     */
    override fun translate(s: String): String = s.trim()
}
