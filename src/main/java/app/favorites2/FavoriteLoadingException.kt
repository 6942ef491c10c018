package app.favorites2

/**
 * Raised when one stored favorite can't be read back; FavoriteFolder.FolderLoader skips that entry
 * and loads the rest of the folder.
 */
open class FavoriteLoadingException(message: String) : Exception(message)
