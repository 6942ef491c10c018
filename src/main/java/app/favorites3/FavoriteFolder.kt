/*
 * Holds one favorites folder: an ordered, mutable list of items that is written to disk after
 * every change. Each mutator takes the folder's lock, changes entries, increments revision and
 * then calls save, which takes the store's lock and asks FavoriteStore to write this folder. Lock
 * order is always the folder lock first and then the store lock, and for moves the source folder
 * lock comes before the destination folder lock. Items are matched by reference (===), not by
 * equals. FolderLoader builds a folder from JSON, and toJson produces the matching shape.
 */
package app.favorites3

import app.favorites2.BindInfo
import app.favorites2.FavoriteLoadingException
import app.favorites2.FavoriteSaveFailureBlock
import app.favorites2.FavoriteStore
import app.util3.PointEquality.Companion.optNullableString
import timber.log.Timber
import io.sentry.Sentry
import java.io.File
import java.io.IOException
import java.util.Collections
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class FavoriteFolder(
    val store: FavoriteStore,
    @JvmField
    val id: Long,
    var name: String?,
    val dbVersion: Int,
    @JvmField
    val entries: MutableList<Favorite>,
) {


    /**
     * Guards entries and revision. Every read and write of entries in this class goes through it.
     */
    @JvmField
    val lock = Any()

    /** 每次修改收藏夹时增加. */
    @Transient
    @JvmField
    var revision = 0

    /**
     * Appends to the end, so the new item is shown last.
     */
    fun addItem(item: Favorite) {
        synchronized(lock) {
            entries.add(item)
            revision++
            save()
        }
    }

    /**
     * Marks the specified [stops] with a specified [color]
     */
    fun updateColors(color: Int, stops: ArrayList<Favorite>) {
        synchronized(lock) {
            // This is a nested scan, so it costs entries times stops. Only reference-equal items
            // are recolored, and an equal copy stays unchanged.
            entries.forEach { entry ->
                stops.forEach { stop ->
                    if (entry === stop) {
                        entry.commonProperties.color = color
                    }
                }
            }
            revision++
            save()
        }
    }

    /**
     * Any FolderFavorite removed here also loses its backing file and its entry in store.folders,
     * so this is a real delete and not just an unlink.
     */
    fun removeItems(items: List<Favorite>) {
        synchronized(lock) {
            for (item in items) {
                // The index only advances when nothing was removed, because removeAt shifts the
                // next element into slot j. This way repeated references to the same item are all
                // removed.
                var j = 0
                while (j < entries.size) {
                    val e = entries[j]
                    if (e === item) {
                        deleteFolderFile(e)
                        entries.removeAt(j)
                    } else {
                        j += 1
                    }
                }
            }
            revision++
            save()
        }
    }

    fun deleteFolderFile(e: Favorite) {
        if (e is FolderFavorite) {
            val groupId = e.groupId
            // Takes the store lock while already holding this folder's lock, which is the same
            // order that save uses.
            synchronized(store.lock) {
                File(store.directory, FavoriteStore.fileNameFor(groupId)).delete()
                store.folders.remove(groupId)
            }
        }
    }

    fun getItemById(itemId: Long): Favorite? {
        synchronized(lock) {
            return entries.firstOrNull { it.commonProperties.id == itemId }
        }
    }

    /**
     * A shallow copy: callers can iterate it without the lock, but the items are the same objects
     * that are in entries.
     */
    fun copyItems(): ArrayList<Favorite> = synchronized(lock) {
        ArrayList(entries)
    }

    fun size(): Int {
        return synchronized(lock) {
            entries.size
        }
    }

    val isEmpty: Boolean
        get() = synchronized(lock) {
            entries.isEmpty()
        }

    /**
     * Id 0 marks the root folder. renameItem also treats group id 0 as having no folder file to
     * rename.
     */
    fun isRoot(): Boolean = id == 0L


    /**
     * 把一个项目从 [from] 移到 [to].
     */
    fun moveItem(from: Int, to: Int) {
        synchronized(lock) {
            if (from != to) {
                // Neighbours are swapped. For example, moving from 2 to 3 in [A,B,C,D] gives
                // [A,B,D,C].
                if (Math.abs(from - to) == 1) { // 相邻位置直接交换
                    Collections.swap(entries, from, to)
                } else if (from < to) {
                    // Moving down: rotating the sub-range left by one moves the item at from to
                    // to. For example, from 1 to 3 in [A,B,C,D] rotates [B,C,D] to [C,D,B], giving
                    // [A,C,D,B].
                    Collections.rotate(entries.subList(from, to + 1), -1)
                } else if (to < from) {
                    // Moving up: rotating the sub-range right by one. For example, from 3 to 1 in
                    // [A,B,C,D] rotates [B,C,D] to [D,B,C], giving [A,D,B,C].
                    Collections.rotate(entries.subList(to, from + 1), 1)
                } else {
                    throw RuntimeException("Unexpected state in FavoriteFolder.moveFavorite: from = $from, to = $to")
                }
                revision++
                save()
            }
        }
    }

    /**
     * 把 [items] 移入 id 为 [groupId] 的文件夹；目标文件夹自身不会被移入其中.
     */
    fun moveItemsToFolder(groupId: Long, groupName: String?, items: ArrayList<Favorite>) {
        synchronized(lock) {
            // The destination is looked up or created through the store before its lock is taken,
            // which keeps the lock order source, then destination.
            val destination = store.getFolder(groupId, groupName)
            synchronized(destination.lock) {
                for (item in items) {
                    for (entry in entries) {
                        if (entry === item) { // 在收藏夹中找到这个项目记录
                            // A FolderFavorite that points at the destination stays where it is,
                            // so a folder is never placed inside itself.
                            if (entry is FolderFavorite && entry.groupId == destination.id) {
                                break
                            }
                            // The break right after the removal stops the for-each loop over
                            // entries, so the list is not iterated further after it changes.
                            entries.remove(entry)
                            destination.entries.add(entry)
                            break
                        }
                    }
                }
                // The destination is saved before the source. If the process stops between the two
                // saves, the moved items can be on disk in both folders.
                destination.save()
                destination.revision++
            }
            revision++
            save()
        }
    }

    /**
     * 创建一个快照，只有当 [items] 中没有属于本收藏夹的文件夹时
     */
    fun createSnapshotIfNoFolders(items: List<Favorite>): FavoriteGroupBackup? {
        synchronized(lock) {
            // Returns a backup only when none of the items is a FolderFavorite that lives in this
            // folder. Otherwise it returns null, because restoring would not bring back the folder
            // files that removeItems deletes.
            items.find { it is FolderFavorite && entries.contains(it) }
                ?: return FavoriteGroupBackup(this)
            return null
        }
    }

    fun renameItem(newName: String, item: Favorite) {
        synchronized(lock) {
            item.commonProperties.name = newName
            if (item is FolderFavorite) {
                // 同时更新该文件夹自身的名称
                val groupId = item.groupId
                // Group id 0 is the root, which has no entry of its own to rename.
                if (groupId != 0L) {
                    // newName is passed in case the folder has to be created. The name is then set
                    // and saved anyway, so an existing folder is renamed too.
                    val group = store.getFolder(groupId, newName)
                    group.name = newName
                    group.save()
                }
            }
            revision++
            save()
        }
    }

    /**
     * Replaces the whole list with the backed-up references, which also undoes removals and
     * reorders made after the backup was taken.
     */
    fun restoreSnapshot(backup: FavoriteGroupBackup) {
        synchronized(lock) {
            entries.clear()
            entries.addAll(backup.entries)
            revision++
            save()
        }
    }

    /**
     * IO and JSON errors are not thrown. They are logged and a failure block runs on the main
     * thread, so callers continue with the change still in memory.
     */
    fun save() {
        synchronized(store.lock) {
            try {
                store.saveFolder(this)
            } catch (e: IOException) {
                Timber.e(e, "Failed to save favorite folder with id = $id")
                GlobalScope.launch(Dispatchers.Main, block = FavoriteSaveFailureBlock())
            } catch (e: JSONException) {
                Timber.e(e, "Failed to save favorite folder with id = $id")
                GlobalScope.launch(Dispatchers.Main, block = FavoriteSaveFailureBlock())
            }
        }
    }

    /**
     * Keeps a shallow copy of the list, so later changes to an item's name or color are not undone
     * by restoreSnapshot.
     */
    class FavoriteGroupBackup(favoriteGroup: FavoriteFolder) {
        val entries: ArrayList<Favorite>

        init {
            entries = ArrayList(favoriteGroup.entries)
        }
    }

    /**
     * 负载收藏夹加载类
     */
    object FolderLoader {

        @Throws(JSONException::class)
        fun load(store: FavoriteStore, json: JSONObject, offset: BindInfo): FavoriteFolder {
            val id = json.getLong("id")
            // An empty or absent name becomes null.
            val name = json.optNullableString("name")?.takeIf { it.isNotEmpty() }
            val appVersion = json.getInt("app_version")
            val dbVersion = json.getInt("db_version")
            // The stored versions are put on the shared BindInfo. If it reports them as stale,
            // needsSave is set so the caller can write the folder again.
            offset.storedAppVersion = appVersion
            offset.storedContentVersion = dbVersion
            if (offset.isStale()) {
                offset.needsSave = true
            }
            val entries: MutableList<Favorite> = ArrayList<Favorite>()
            // 解析项目
            val jsonEntries = json.getJSONArray("entries")
            var i = 0
            val length = jsonEntries.length()
            while (i < length) {
                val jsonEntry = jsonEntries.getJSONObject(i)
                // A single bad item is logged, reported to Sentry and skipped, so one broken entry
                // does not stop the whole folder from loading.
                try {
                    val favorite = Favorite.parseFavorite(jsonEntry, offset)
                    // appVersion 126 之前保存的这些项目在加载时清除名称
                    if (appVersion < 126) {
                        if (favorite is NearbyFavorite) {
                            favorite.commonProperties.name = null
                        } else if (favorite is ShortcutFavorite) {
                            favorite.commonProperties.name = null
                        } else if (favorite is StopFavorite) {
                            favorite.commonProperties.name = null
                        } else if (favorite is RouteFavorite) {
                            favorite.commonProperties.name = null
                        } else if (favorite is TextFavorite) {
                            favorite.commonProperties.name = null
                        }
                    }
                    entries.add(favorite)
                } catch (e: JSONException) {
                    Timber.e(e, "Caught JSONException while loading item #$i from favorite folder $id")
                    Sentry.captureException(e)
                } catch (e: FavoriteLoadingException) {
                    Timber.e(e, "Caught FavoriteLoadingException while loading item #$i from favorite folder $id")
                    Sentry.captureException(e)
                }
                ++i
            }
            // The folder takes the current content version from BindInfo, not the db_version it
            // just read, so its next save writes the current version.
            return FavoriteFolder(store = store, id = id, name = name, dbVersion = offset.currentContentVersion, entries = entries)
        }
    }

    @Throws(JSONException::class)
    fun toJson(): JSONObject {
        val json = JSONObject()
        // The whole list is serialized under the folder lock, so a concurrent edit cannot change
        // entries halfway through.
        synchronized(lock) {
            json.put("id", id)
            json.put("name", name)
            json.put("app_version", 12957)
            json.put("db_version", dbVersion)
            val jsonEntries = JSONArray()
            for (entry in entries) {
                val jsonEntry = JSONObject()
                // The type is written first and then the item's own fields. Favorite.parseFavorite
                // reads the type back to choose a parser.
                jsonEntry.put("type", entry.type)
                entry.writeTo(jsonEntry)
                jsonEntries.put(jsonEntry)
            }
            json.put("entries", jsonEntries)
        }
        return json
    }


}
