package app.net

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL

/**
 * Reports download progress as whole percentages through the listener.
 */
object FileDownloader {

    fun interface ProgressListener {
        fun onProgressChanged(percentage: Int)
    }

    @Throws(IOException::class)
    fun downloadFile(url: URL, file: File, listener: ProgressListener) {
        val c = url.openConnection()
        c.connect()
        val maxProgress = c.contentLength

        val lastPublishedProgression = 0
        listener.onProgressChanged(lastPublishedProgression)

        // Starting at 0 makes the first chunk always report, since the current time minus 0
        // exceeds 250.
        var timestamp = 0L
        // input stream to read file
        val input = c.getInputStream()
        // output stream to write file
        val output = FileOutputStream(file)
        try {
            val data = ByteArray(64 * 1024)
            var progress = 0L
            var count = input.read(data)
            while (count != -1) {
                progress += count
                // writing count bytes to file
                output.write(data, 0, count)
                // report progress at most every 250 ms
                if (System.currentTimeMillis() - timestamp > 250) {
                    // Multiplying by 100.0 makes this Double math, so Long overflow and early
                    // truncation can't happen: 32768 of 131072 bytes gives 25.
                    listener.onProgressChanged((progress * 100.0 / maxProgress).toInt())
                    timestamp = System.currentTimeMillis()
                }
                count = input.read(data)
            }
            // Sent regardless of the 250 ms throttle, so a finished download always ends at 100.
            listener.onProgressChanged(100)
            // flushing output
            output.flush()
        } finally {
            // closing streams, also when a read or write fails
            output.close()
            input.close()
        }
    }

}
