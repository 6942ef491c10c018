package app.net.response

import Ib.B_2
import Ib.C_2
import Ib.t_2
import Ib.w_2
import Ib.x_2
import Vb.f_2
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
        request: x_2,
        contentType: String,
        data: ByteArray
    ): B_2 {
        val mediaType = t_2.a_2.b(contentType)

        val buffer = f_2()
        buffer.R0(data)

        // The declared length is the array size, the same bytes just written into the buffer.
        val body = C_2(mediaType, data.size.toLong(), buffer)

        return B_2.a_2().apply {
            this.a = request
            this.b = w_2.HTTP_1_1
            this.c = 200
            this.d = "OK"
            this.c("Cache-Control", "no-cache, no-store, must-revalidate")
            this.c("Pragma", "no-cache")
            this.c("Expires", "0")
            this.g = body
        }.a()
    }

    /**
     * Возвращает PNG-изображение с заголовками ETag и Vary: If-None-Match.
     */

    fun etagImageResponse(
        request: x_2,
        etag: String,
        imageBytes: ByteArray
    ): B_2 {
        val mediaType = t_2.a_2.b("image/png")

        val buffer = f_2()
        buffer.R0(imageBytes)

        val body = C_2(mediaType, imageBytes.size.toLong(), buffer)

        return B_2.a_2().apply {
                this.a = request
                this.b = w_2.HTTP_1_1
                this.c = 200
                this.d = "OK"
                this.c("ETag", etag)
                // There are no no-store headers here, so caches may keep the image; Vary tells
                // them the response depends on the request's If-None-Match value.
                this.c("Vary", "If-None-Match")
                this.g = body
        }.a()
    }

    /**
     * Возвращает ошибку с установленным кодом.
     */

    fun errorResponse(request: x_2, code: Int, errorMessage: String): B_2 {
        var mediaType = t_2.a_2.b("text/plain")
        var charset: Charset = qb.a_2.b
        if (mediaType != null) {
            val mediaCharset = mediaType.a(null)
            if (mediaCharset == null) {
                // Без явной кодировки добавляем utf-8 в тип контента.
                mediaType = t_2.a_2.b("$mediaType; charset=utf-8")
            } else {
                charset = mediaCharset
            }
        }
        val buffer = f_2()
        buffer.g1(errorMessage, 0, errorMessage.length, charset)
        val body = C_2(mediaType, buffer.y, buffer)

        return B_2.a_2().apply {
            this.a = request
            this.b = w_2.HTTP_1_1
            this.c = code
            // The message is also the status line's reason phrase, so it must not contain line
            // breaks.
            this.d = errorMessage
            this.c("Cache-Control", "no-cache, no-store, must-revalidate")
            this.c("Pragma", "no-cache")
            this.c("Expires", "0")
            this.g = body
        }.a()
    }
}
