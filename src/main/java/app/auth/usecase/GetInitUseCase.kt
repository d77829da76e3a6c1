/*
 * Returns the public login API list. It casts the injected MessageListener to InitRepositoryImpl
 * and runs GetPublicLoginApisContinuation on the IO dispatcher. The cast throws if the listener is
 * another type.
 */
package app.auth.usecase

import app.data.repository.GetPublicLoginApisContinuation
import app.data.repository.InitRepositoryImpl
import app.model2.MessageListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GetInitUseCase(
        private val initRepository: MessageListener
): NoParamUseCase<List<String>>() {
    suspend operator fun invoke(): List<String> {
        val initRepo = initRepository as InitRepositoryImpl

        val domains = withContext(Dispatchers.IO){
            GetPublicLoginApisContinuation(initRepo)()
        }
        return domains
    }
}
