/*
 * Builds OkHttp Response objects in memory, without a network call, each with protocol HTTP/1.1,
 * the given request and a body copied into an okio Buffer. Binary and error responses add headers
 * that forbid caching, while the PNG response carries an ETag and varies on If-None-Match instead.
 */
package app.net.response

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer
import java.nio.charset.Charset

/**
 * Утилита для создания HTTP-ответов с разными типами контента.
 * Каждый метод создаёт корректный ответ с правильным Content-Type.
 */
object ResponseFactory {

    /**
     * Возвращает бинарные данные с произвольным Content-Type.
     */

    fun binaryResponse(
        request: Request,
        contentType: String,
        data: ByteArray
    ): Response {
        val mediaType = contentType.toMediaTypeOrNull()

        val buffer = Buffer()
        buffer.write(data)

        // The declared content length is the byte array size; a contentType that does not parse
        // gives a null media type, and the body then has no content type.
        val body = buffer.asResponseBody(mediaType, data.size.toLong())

        return Response.Builder().apply {
            request(request)
            protocol(Protocol.HTTP_1_1)
            code(200)
            message("OK")
            header("Cache-Control", "no-cache, no-store, must-revalidate")
            header("Pragma", "no-cache")
            header("Expires", "0")
            body(body)
        }.build()
    }

    /**
     * Возвращает PNG-изображение с заголовками ETag и Vary: If-None-Match.
     */

    fun etagImageResponse(
        request: Request,
        etag: String,
        imageBytes: ByteArray
    ): Response {
        val mediaType = "image/png".toMediaTypeOrNull()

        val buffer = Buffer()
        buffer.write(imageBytes)

        val body = buffer.asResponseBody(mediaType, imageBytes.size.toLong())

        return Response.Builder().apply {
                request(request)
                protocol(Protocol.HTTP_1_1)
                // The status is always 200, never 304, whatever the request's If-None-Match holds.
                code(200)
                message("OK")
                header("ETag", etag)
                header("Vary", "If-None-Match")
                body(body)
        }.build()
    }

    /**
     * Возвращает ошибку с установленным кодом.
     */

    fun errorResponse(request: Request, code: Int, errorMessage: String): Response {
        var mediaType = "text/plain".toMediaTypeOrNull()
        var charset: Charset = Charsets.UTF_8
        // "text/plain" carries no charset parameter, so the first branch runs and the type becomes
        // "text/plain; charset=utf-8" with UTF-8 encoding.
        if (mediaType != null) {
            val mediaCharset = mediaType.charset(null)
            if (mediaCharset == null) {
                // Без явной кодировки добавляем utf-8 в тип контента.
                mediaType = "$mediaType; charset=utf-8".toMediaTypeOrNull()
            } else {
                charset = mediaCharset
            }
        }
        val buffer = Buffer()
        buffer.writeString(errorMessage, 0, errorMessage.length, charset)
        // Length is buffer.size in bytes, not characters: "café" has 4 characters but 5 UTF-8
        // bytes.
        val body = buffer.asResponseBody(mediaType, buffer.size)

        return Response.Builder().apply {
            request(request)
            protocol(Protocol.HTTP_1_1)
            code(code)
            message(errorMessage)
            header("Cache-Control", "no-cache, no-store, must-revalidate")
            header("Pragma", "no-cache")
            header("Expires", "0")
            body(body)
        }.build()
    }
}
