/*
 * Holds the region, its database and the current content version for loading a favorite folder,
 * plus the versions read from the file. The loader sets needsSave to ask FavoriteStore to rewrite
 * the file.
 */
package app.favorites2

import transit.impl.vegas.Database

class BindInfo(val regionId: String, val database: Database, val currentContentVersion: Int) {

    var needsSave: Boolean = false
    var storedAppVersion: Int = -1
    var storedContentVersion: Int = -1

    // 12957 is the version code of the running app.
    fun isStale(): Boolean =
        storedAppVersion != 12957 || storedContentVersion != currentContentVersion

    /**
     * Equality and hashing use only constructor values, so instances with different stored
     * versions or needsSave flags compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BindInfo) return false
        return regionId == other.regionId && database == other.database &&
                currentContentVersion == other.currentContentVersion
    }

    override fun hashCode(): Int =
        ((regionId.hashCode() * 31 + database.hashCode()) * 31 + 12957) * 31 + currentContentVersion

    override fun toString(): String =
        "BindInfo(regionId=$regionId, database=$database, currentAppVersion=12957, currentContentVersion=$currentContentVersion)"
}
