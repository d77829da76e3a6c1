/*
 * Reads auth init data and turns its app info into ForceUpdateData. The result goes to
 * actionEvents only when it differs from the current value.
 */
package app.home

import app.home.HomeViewModel.ForceUpdateData
import app.model2.Result

internal suspend fun HomeViewModel.refreshForceUpdateCoroutine() {
    // A failed call or a missing appInfo gives null.
    val forceUpdateData = (getAuthInitData.invoke() as? Result.Success)?.data?.let {
        it.appInfo?.let { appInfo ->
            ForceUpdateData(
                authorized = it.authorized,
                forceUpdateCode = when (appInfo.checkUpdate) {
                    // checkUpdate is matched against each known code, and any other value maps to
                    // UNKNOWN.
                    ForceUpdateData.ForceUpdateCode.SUGGEST.code -> ForceUpdateData.ForceUpdateCode.SUGGEST
                    ForceUpdateData.ForceUpdateCode.FORCE.code -> ForceUpdateData.ForceUpdateCode.FORCE
                    else -> ForceUpdateData.ForceUpdateCode.UNKNOWN
                },
                forceUpdateMessage = appInfo.forceUpdateMess
            )
        }
    }
    // Only post when the data differs from the current value
    val currentData = actionEvents.value
    // The three fields are compared one by one, so a null result is still posted when the current
    // value is non-null.
    if (currentData?.authorized != forceUpdateData?.authorized
        || currentData?.forceUpdateCode != forceUpdateData?.forceUpdateCode
        || currentData?.forceUpdateMessage != forceUpdateData?.forceUpdateMessage
    ) {
        // postValue lets this run off the main thread, as it does from refreshCoroutine.
        actionEvents.postValue(forceUpdateData)
    }
}
