/*
 * Memberless MapState implementation whose instances carry no data beyond their type.
 */
package maptype

class ClosedMapState : MapState
