/*
 * Adapts DiskLruCache to the Cache interface: edit and get pass the caller's key through i_2 with
 * "SHA-256" and use the result as the entry key. Each entry's cleanFiles hold metadata at index 0
 * and data at index 1. A snapshot can reopen as an Editor, and an Editor's commit returns a fresh
 * snapshot.
 */
package app.diskcache

import Vb.i_2
import Vb.t_2
import Vb.y_2

import app.dispatch.b_2

class DiskCache(
    maxSize: Long,
    private val fileSystem: t_2,
    directory: y_2,
    dispatchStart: b_2
) : Cache {

    private val lruCache = DiskLruCache(
        maxSize = maxSize,
        fileSystem = fileSystem,
        directory = directory,
        dispatchStart = dispatchStart
    )

    override fun edit(key: String): Editor? {
        val hash = i_2.b(key).e("SHA-256").g()
        // A null entry from lruCache gives a null Editor, so callers must expect edit to fail.
        return lruCache.getEntry(hash)?.let(::Editor)
    }

    override fun get(key: String): DiskSnapshot? {
        val hash = i_2.b(key).e("SHA-256").g()
        return lruCache.getSnapshot(hash)?.let(::DiskSnapshot)
    }

    override fun getFileSystem() = fileSystem

    class DiskSnapshot(
        private val snapshot: DiskLruCache.EntrySnapshot
    ) : Cache.Snapshot {

        override val metadata: y_2
            get() {
                check(!snapshot.isClosed) { "snapshot is closed" }
                return snapshot.entry.cleanFiles[0]
            }

        override fun edit(): Editor? {
            val cache = snapshot.entry.cache
            // Closing the snapshot and opening the entry hold one lock on the cache, so no other
            // synchronized call on it runs between them.
            synchronized(cache) {
                snapshot.close()
                val entry = cache.getEntry(snapshot.entry.key)
                return entry?.let(::Editor)
            }
        }

        override val data: y_2
            get() {
                check(!snapshot.isClosed) { "snapshot is closed" }
                return snapshot.entry.cleanFiles[1]
            }

        override fun close() {
            snapshot.close()
        }
    }

    class Editor(
        private val entry: DiskLruCache.Entry
    ) {

        fun newFile() = entry.dirtyFile(0)

        fun commit(): DiskSnapshot? {
            val cache = entry.cache
            // Completing the entry and reading its snapshot back under one lock keeps other
            // synchronized calls from running between the two steps.
            synchronized(cache) {
                entry.complete(success = true)
                return cache.getSnapshot(entry.entry.key)?.let(::DiskSnapshot)
            }
        }
    }
}
