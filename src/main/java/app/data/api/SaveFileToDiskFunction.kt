/*
 * Copies a response body into a .txt file under a directory and reports the outcome as a Result.
 * The constructor only stores its inputs, and all work happens in invoke. An OkHttp body can be
 * read only once, so each instance is meant to be invoked a single time.
 */
package app.data.api

import app.model2.Result
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody

internal class SaveFileToDiskFunction {
    private val responseBody: ResponseBody?
    private val directory: String
    private val fileName: String

    constructor(responseBody: ResponseBody?, directory: String, fileName: String) {
        this.responseBody = responseBody
        this.directory = directory
        this.fileName = fileName
    }

    suspend operator fun invoke(): Result<Nothing> {
        val body = this.responseBody
        // A null body yields Idle, the same value a successful copy returns.
        if (body == null) {
            return Result.Idle
        }

        // mkdir creates only the final directory level, and its result is ignored. For example,
        // directory "logs" with fileName "a" gives logs/a.txt.
        File(directory).mkdir()
        val file = File("$directory${File.separator}$fileName.txt")
        if (file.exists()) {
            file.delete()
        }

        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        // The outcome of the copy is reported: Idle on success, Failure if an error occurs.
        val result = try {
            val buffer = ByteArray(4096)
            inputStream = body.byteStream()
            outputStream = FileOutputStream(file)
            while (true) {
                val bytesRead = inputStream.read(buffer)
                if (bytesRead == -1) break
                outputStream.write(buffer, 0, bytesRead)
            }
            outputStream.flush()
            Result.Idle
        } catch (e: IOException) {
            Result.Failure(e)
        } catch (e: Exception) {
            Result.Failure(e)
        } finally {
            // These close calls run on success and on failure alike, and they skip any stream that
            // was never opened.
            inputStream?.close()
            outputStream?.close()
        }

        return result
    }
}
