/*
 * Holds an attribution's id and title, with an optional link url.
 */
package maps

data class Attribution(
  val id: String,
  val title: String,
  val url: String?,
)
