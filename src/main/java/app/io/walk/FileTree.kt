/*
 * Lazily lists a file or directory as a sequence of File values, using a stack of nodes that each
 * hand out their own entries one at a time through next() and return null once they have nothing
 * left. The walk order is fixed to bottom-up, so a directory node yields its listed entries before
 * the directory itself, while the top-down node yields the directory first. A root that is a plain
 * file becomes a single leaf that yields itself once.
 */
package app.io.walk

import Ua.b_2
import java.io.File
import java.util.ArrayDeque

public class FileTree internal constructor(
    private val root: File
) : Sequence<File> {
    /**
     * Fixed at BOTTOM_UP, so createNode only ever builds BottomUpDirNode.
     */
    private val order = WalkOrder.BOTTOM_UP

    /**
     * Each call builds a fresh iterator with its own stack, so the sequence can be walked more
     * than once.
     */
    override fun iterator(): Iterator<File> = FileTreeIterator()

    private abstract class FileNode(val file: File) {
        abstract fun next(): File?
    }

    private abstract class DirNode(file: File) : FileNode(file)

    private inner class FileTreeIterator() : b_2<File>() {

        /**
         * Seeds the stack from the root: a directory gets a directory node, a regular file gets a
         * leaf, and a path that is neither (for example a missing one) pushes nothing and calls
         * done().
         */
        private val stack = ArrayDeque<FileNode>().apply {
            if (root.isDirectory) push(createNode(root))
            else if (root.isFile) push(FileLeaf(root))
            else done()
        }

        private fun createNode(rootDir: File): DirNode =
            when (order) {
                WalkOrder.BOTTOM_UP -> BottomUpDirNode(rootDir)
                WalkOrder.TOP_DOWN -> TopDownDirNode(rootDir)
            }

        private inner class FileLeaf(file: File) : FileNode(file) {
            var visited = false
            /**
             * Yields its file on the first call and null on every later call.
             */
            override fun next(): File? {
                return if (!visited) {
                    visited = true
                    file
                } else null
            }
        }

        private inner class TopDownDirNode(rootDir: File) :
            DirNode(rootDir) {

            var rootVisited = false

            var children: Array<File>? = null

            var childIndex = 0

            override fun next(): File? {
                val rootDir = file

                if (!rootVisited) {
                    rootVisited = true
                    return rootDir
                }

                // Once the listing is used up, this returns null without listing the directory
                // again.
                if (children != null && childIndex >= children!!.size) {
                    return null
                }

                if (children == null) {
                    // listFiles() returns null on an I/O error or when the path is not a
                    // directory, and both null and empty end the node, so an empty directory
                    // yields only itself.
                    children = rootDir.listFiles()
                    if (children.isNullOrEmpty()) {
                        return null
                    }
                }

                return children!![childIndex++]
            }
        }

        private inner class BottomUpDirNode(rootDir: File) : DirNode(rootDir) {
            var rootVisited = false
            var children: Array<File>? = null
            var childIndex = 0
            /**
             * Records a failed listing so that later calls do not retry listFiles().
             */
            var childrenFailed = false

            override fun next(): File? {
                val rootDir = file

                if (!childrenFailed && children == null) {
                    children = rootDir.listFiles()
                    if (children == null) {
                        childrenFailed = true
                    }
                }

                // Example: a directory holding a and b yields a, then b, then the directory, then
                // null.
                if (children != null && childIndex < children!!.size) {
                    return children!![childIndex++]
                }

                if (!rootVisited) {
                    rootVisited = true
                    return rootDir
                }

                return null
            }
        }
    }
}
