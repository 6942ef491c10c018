/*
 * MapState carrying an immutable string key and integer index.
 */
package maptype

class NamedMapState(val key: String, val index: Int) : MapState
