package app.network.util

import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.Hashtable
import java.util.zip.GZIPOutputStream
import l2.b0
import l2.c0
import l2.d0
import l2.e0
import l2.g0
import l2.i0

class CallLogUploader private constructor() {

    fun gzipFile(filePath: String?, outFileName: String?) {
        val buffer = ByteArray(1024)
        var fileInputStream: FileInputStream? = null
        var gzipOutputStream: GZIPOutputStream? = null
        try {
            // replace the output file if it already exists
            val oldFile = File(outFileName)
            if (oldFile.exists()) {
                oldFile.delete()
                oldFile.createNewFile()
            }
            gzipOutputStream = GZIPOutputStream(FileOutputStream(outFileName))
            fileInputStream = FileInputStream(filePath)
            var length: Int
            while (fileInputStream.read(buffer).also { length = it } > 0) {
                gzipOutputStream.write(buffer, 0, length)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            fileInputStream?.close()
            gzipOutputStream?.finish()
            gzipOutputStream?.close()
        }
    }

    fun uploadFile(uploadUrl: String, zcid: String?, uploadPath: String?, headers: Hashtable<String, String>) {
        val uploadFile = File(uploadPath)
        val multipartBuilder = c0.a("*****")
        multipartBuilder.e(c0.h)
        for ((key, value) in headers) {
            multipartBuilder.a(key, value)
        }
        val applicationZipType = b0.f.a("application/zip")
        multipartBuilder.b("file", uploadPath, i0(uploadFile, applicationZipType))
        val requestBuilder = g0()
        requestBuilder.g(uploadUrl)
        requestBuilder.a("Connection", "Keep-Alive")
        requestBuilder.a("Accept-Charset", "UTF-8")
        requestBuilder.a("Content-Type", "multipart-form-data; boundary=*****")
        requestBuilder.d("POST", multipartBuilder.d())
        val request = requestBuilder.b()
        val okClient = d0()
        val call = e0(okClient).b(request)
        FirebasePerfOkHttpClient.enqueue(call, UploadCallback(uploadPath, zcid))
    }

    companion object {
        val instance: CallLogUploader = CallLogUploader()
        var enabled = false
    }
}
