package local

import app.routing.StringTranslator

/**
 * How a region's database is loaded and shown: id is the region's feed id, which the engine takes
 * as the database's default feed, and stopNames shortens the stop names of the region's data for
 * display (the region's name simplifier).
 */
class DatabaseConfig(
    val id: String,
    val stopNames: StringTranslator,
)
