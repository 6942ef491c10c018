/*
 * Memberless MapState whose Int constructor ignores its argument and calls the no-argument one.
 */
package maptype

class DefaultMapState() : MapState {
    constructor(ignored: Int) : this()
}
