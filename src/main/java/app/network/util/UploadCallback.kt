/*
 * Handles the OkHttp result of a call log upload: both outcomes reset CallLogUploader.enabled, and
 * only a successful response deletes the file at uploadPath.
 */
package app.network.util

import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import timber.log.Timber

/**
 * Ends a call log upload: the zipped file is only needed until the server has taken it, and the
 * uploader's busy flag clears so the next meeting's log can go up.
 */
class UploadCallback(private val uploadPath: String?, private val zcid: String?) : Callback {

    override fun onFailure(call: Call, e: IOException) {
        CallLogUploader.enabled = false
        Timber.w(e, "Upload call log failed for %s", zcid)
    }

    override fun onResponse(call: Call, response: Response) {
        CallLogUploader.enabled = false
        // use closes the response; a null uploadPath or an unsuccessful status leaves the file in
        // place.
        response.use {
            if (it.isSuccessful) uploadPath?.let { path -> File(path).delete() }
        }
    }
}
