/*
 * Declares a use case from any input to a Result of full corp data, holding the init repository.
 */
package app.auth.usecase

import app.model2.MessageListener
import app.model2.Result
import com.ralravel.zavi.domain.model.FullCorpData

class GetFullCorpDataUseCase(val initRepo: MessageListener) :
    UseCase<Any, Result<FullCorpData>>() {

}
