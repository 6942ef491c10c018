/*
 * Forwards file-system calls to delegate, changing results in a few places: f returns the listing
 * sorted, and j first calls a on the path's f result when it is not null. h returns null when the
 * delegate has no metadata and returns it unchanged when its c is null. Otherwise it builds a new
 * Vb.k from the same fields.
 */
package app.diskcache

import Vb.G_2
import Vb.l_2
import Vb.t_2
import Vb.y_2

class ForwardingFileSystem(val delegate: t_2) : l_2() {

    override fun b(path: y_2) = delegate.b(path)

    override fun c(path: y_2) = delegate.c(path)

    override fun f(dir: y_2): List<y_2> {
        // Sorting happens on a mutable copy, so the list the delegate returned is left as it was.
        return delegate.f(dir).toMutableList().also { it.sort() }
    }

    override fun h(path: y_2): Vb.k? {
        val metadata = delegate.h(path) ?: return null
        val symlinkTarget = metadata.c ?: return metadata
        return Vb.k(
            metadata.a,
            metadata.b,
            symlinkTarget,
            metadata.d,
            metadata.e,
            metadata.f,
            metadata.g,
            metadata.h
        )
    }

    override fun i(file: y_2) = delegate.i(file)

    override fun j(file: y_2): G_2 {
        // Make sure the parent directory exists before writing.
        file.f()?.let { a(it) }
        return delegate.j(file)
    }

    override fun k(file: y_2) = delegate.k(file)

    fun atomicMove(source: y_2, target: y_2) = delegate.l(source, target)

    override fun toString() = "${this::class.simpleName}($delegate)"
}
