package migration

/**
 * Where DatabaseProvider reports that a region's timetable database has been (re)loaded, so that
 * the user's data kept for that region could be brought in line with the new database. No store
 * in the app asks for such a step yet, so the request is taken and nothing more is done.
 */
object UserDataMigration {

    /**
     * Takes any region id and returns at once; nothing is stored or checked.
     */
    fun requestDatabaseFreshRegion(regionId: String) {
    }
}
