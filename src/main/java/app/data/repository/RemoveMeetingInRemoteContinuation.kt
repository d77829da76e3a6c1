/*
 * Calls deleteMeetings with null and returns its Result of id strings unchanged.
 */
package app.data.repository

import app.model2.Result

suspend fun removeMeetingInRemote(repository: MeetingRepository): Result<List<String>> = repository.deleteMeetings(null)
