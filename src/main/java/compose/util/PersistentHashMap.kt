/*
 * An immutable trie-backed map from composition locals to value holders, which also serves as a
 * LocalValueMap for lookups through CompositionLocalReader. putValue returns a new map over the
 * node from TrieNode.put. The builder starts from a map's root and count, and build wraps whatever
 * root it has reached.
 */
package compose.util

import app.collect.TrieMap
import app.collect.TrieMapBuilder
import app.collect.TrieNode
import app.widget2.Validators
import runtime.CompositionLocal
import runtime.CompositionLocalReader
import runtime.LocalKey
import runtime.LocalValueMap
import runtime.ValueHolder

class PersistentHashMap(node: TrieNode<CompositionLocal<Any?>, ValueHolder<Any?>>, count: Int) :
	TrieMap<CompositionLocal<Any?>, ValueHolder<Any?>>(node, count), LocalValueMap {

	companion object {
		val EMPTY: PersistentHashMap =
			PersistentHashMap(TrieNode.EMPTY, 0)
	}

	override fun readLocal(key: LocalKey): Any? {
		return CompositionLocalReader.read(this, key)
	}

	override fun <T> getLocal(key: CompositionLocal<T>): T {
		return CompositionLocalReader.read(this, key)
	}

	override fun builder(): PersistentHashMapBuilder {
		return PersistentHashMapBuilder(this)
	}

	override fun putValue(
		key: LocalKey, value: ValueHolder<Any?>
	): PersistentHashMap {
		val hashCode = key.hashCode()
		// A null result from put is treated as no change, so the same instance is returned.
		val result = node.put(hashCode, 0, key, value) ?: return this
		// The count moves by the reported delta: for example, 3 entries with a sizeDelta of 1 give
		// 4.
		return PersistentHashMap(result.node, entryCount + result.sizeDelta)
	}

	class PersistentHashMapBuilder(map: PersistentHashMap) :
		TrieMapBuilder<CompositionLocal<Any?>, ValueHolder<Any?>>(0) {

		/**
		 * This is the last map handed out by build. It is returned again while root is still that
		 * map's node.
		 */
		var builtMap = map

		init {
			this.map = map
			ownership = Validators(5)
			root = map.node
			entryCount = map.entryCount
		}

		override fun build(): PersistentHashMap {
			val currentRoot = root
			val previous = builtMap
			val persistentHashMap: PersistentHashMap
			// An untouched root means there were no edits since the last build, so the earlier map
			// is reused. Otherwise ownership is reset before the new root is wrapped.
			if (currentRoot === previous.node) {
				persistentHashMap = previous
			} else {
				ownership = Validators(5)
				persistentHashMap = PersistentHashMap(root, entryCount)
			}
			builtMap = persistentHashMap
			return persistentHashMap
		}
	}
}
