/*
 * Compresses a file with gzip and uploads a file as a multipart POST. The upload is sent with
 * OkHttp through Firebase Performance's enqueue, so it runs asynchronously and UploadCallback
 * receives the path and zcid. One shared instance and a mutable enabled flag sit in the companion
 * object.
 */
package app.network.util

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Hashtable
import java.util.zip.GZIPOutputStream
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

class CallLogUploader private constructor() {

    fun gzipFile(filePath: String?, outFileName: String?) {
        val buffer = ByteArray(1024)
        var fileInputStream: FileInputStream? = null
        var gzipOutputStream: GZIPOutputStream? = null
        try {
            // replace the output file if it already exists
            val oldFile = File(outFileName)
            // Any exception is only printed, so callers can't tell that compression failed.
            if (oldFile.exists()) {
                oldFile.delete()
                oldFile.createNewFile()
            }
            gzipOutputStream = GZIPOutputStream(FileOutputStream(outFileName))
            fileInputStream = FileInputStream(filePath)
            var length: Int
            // read returns -1 at end of file, which ends the loop.
            while (fileInputStream.read(buffer).also { length = it } > 0) {
                gzipOutputStream.write(buffer, 0, length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fileInputStream?.close()
            // finish writes the gzip trailer before close, so the output file is complete even
            // when copying stopped early.
            gzipOutputStream?.finish()
            gzipOutputStream?.close()
        }
    }

    fun uploadFile(uploadUrl: String, zcid: String?, uploadPath: String?, headers: Hashtable<String, String>) {
        val uploadFile = File(uploadPath)
        val multipartBuilder = MultipartBody.Builder("*****")
        multipartBuilder.setType(MultipartBody.FORM)
        // Each entry becomes a form field in the body, not an HTTP header.
        for ((key, value) in headers) {
            multipartBuilder.addFormDataPart(key, value)
        }
        val applicationZipType = "application/zip".toMediaType()
        // The file part uses uploadPath as its filename and is always labelled application/zip.
        multipartBuilder.addFormDataPart("file", uploadPath, uploadFile.asRequestBody(applicationZipType))
        val requestBuilder = Request.Builder()
        requestBuilder.url(uploadUrl)
        requestBuilder.addHeader("Connection", "Keep-Alive")
        requestBuilder.addHeader("Accept-Charset", "UTF-8")
        // The boundary here must match the "*****" passed to the builder above.
        requestBuilder.addHeader("Content-Type", "multipart-form-data; boundary=*****")
        requestBuilder.method("POST", multipartBuilder.build())
        val request = requestBuilder.build()
        // Each upload builds a new client instead of sharing one.
        val okClient = OkHttpClient.Builder()
        val call = okClient.build().newCall(request)
        FirebasePerfOkHttpClient.enqueue(call, UploadCallback(uploadPath, zcid))
    }

    companion object {
        val instance: CallLogUploader = CallLogUploader()
        var enabled = false
    }
}
