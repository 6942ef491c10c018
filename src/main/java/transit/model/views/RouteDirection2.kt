/*
 * Interface with no members, so types can implement it only as a marker.
 */
package transit.model.views

public interface RouteDirection2
