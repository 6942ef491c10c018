/*
 * Identifies one entity by a feed id paired with an entity id.
 */
package app.feed.ids

interface FeedEntityId {
    val feedId: String
    val entityId: String
}
