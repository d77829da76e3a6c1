/*
 * Calls fetchFullCorpData with all six arguments null and returns its CorpLogin Result.
 */
package app.data.repository

import app.model2.Result

suspend fun verifyCorpHostContinuation(repository: InitRepositoryImpl): Result<CorpLogin> = repository.fetchFullCorpData(null, null, null, null, null, null)
