/*
 * Runs a one-shot check that a typed company domain answers as a self-hosted server, and publishes
 * the outcome through single-use LiveData events. Each call emits either an immediate failure when
 * there is no connection, or Loading followed by one Success or Failure.
 */
package app.model.option

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.usecase.GetFullCorpDataUseCase
import app.error.ApiError
import app.model.ClientInfo
import app.model2.Result
import app.session.ZaviSessionManager
import app.ui.base.BaseViewModel
import app.ui.util.Consumable
import app.util.network.hasNetworkConnection
import com.ralravel.zavi.model.CorpLoginInfoUiModel
import com.ralravel.zavi.model.toUiModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InputServerViewModel(
    val verifySelfHostDomain: GetFullCorpDataUseCase
) : BaseViewModel() {
    /**
     * Each Result is wrapped in a Consumable, and the observing dialog reads it through
     * takeContent rather than using the value directly.
     */
    private val _result = MutableLiveData<Consumable<Result<CorpLoginInfoUiModel>>>()
    val result: LiveData<Consumable<Result<CorpLoginInfoUiModel>>> = _result

    fun verifyCorpDomain(domain: String, clientInfo: ClientInfo) {
        viewModelScope.launch {
            // Only the connectivity check runs on the IO dispatcher. The coroutine then resumes on
            // viewModelScope's main dispatcher, so every _result.value assignment happens on the
            // main thread.
            if (!withContext(Dispatchers.IO) { hasNetworkConnection() }) {
                _result.value = Consumable(Result.Failure(ApiError.ErrorCode97))
                return@launch
            }

            _result.value = Consumable(Result.Loading())
            val expectedDomain = "https://zavi.$domain"
            // The domain is set only for the verification request and cleared afterwards
            ZaviSessionManager.setDomain(expectedDomain)
            // The use case's repository is called directly, with the ClientInfo fields in this
            // positional order. Any result other than Success or Failure, such as Loading, is
            // reported as an argument-less Failure.
            when (val result = verifySelfHostDomain.initRepo.fetchFullCorpData(
                clientInfo.appVersionCode,
                clientInfo.platform,
                clientInfo.os,
                clientInfo.osVersion,
                clientInfo.network,
                clientInfo.deviceId
            )) {
                is Result.Success -> {
                    _result.value =
                        Consumable(Result.Success(result.data.toUiModel(expectedDomain)))
                }

                is Result.Failure -> {
                    _result.value = Consumable(Result.Failure(result.error))
                }
                else -> {
                    _result.value = Consumable(Result.Failure())
                }
            }
            ZaviSessionManager.setDomain("")
        }
    }
}
