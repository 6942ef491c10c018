/*
 * An IOException that carries only a message; snapshot uses it to report a failed map render.
 */
package app.staticmap

import java.io.IOException

class StaticMapException(message: String) : IOException(message)
