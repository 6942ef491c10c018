/*
 * A marker exception for a details response that carried an API error.
 */
package app.map.listeners

internal class DetailsException : Exception()
