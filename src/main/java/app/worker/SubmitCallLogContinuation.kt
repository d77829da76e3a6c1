/*
 * Passes the map to uploadLog on the worker's lazily held client.
 */
package app.worker

import com.ralravel.zavi.data.source.worker.UploadLogWorker

suspend fun SubmitCallLogContinuation(worker: UploadLogWorker, map: Map<Any?, Any?>) =
    worker.clientLazy.value.uploadLog(map)
