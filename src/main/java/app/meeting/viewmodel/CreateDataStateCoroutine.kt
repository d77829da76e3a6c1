/*
 * Builds the list-view, grid-view and member lists of a meeting data state from one peer snapshot.
 * Each peer is tagged with the type of its matching fetched user when one exists. Users are only
 * fetched while needRefresh is set, and the flag is cleared afterwards, so later calls map peers
 * without user types until it is set again.
 */
package app.meeting.viewmodel

import com.ralravel.zavi.domain.repository.PeerItem
import com.ralravel.zavi.model.CreateOrJoinMeetingUiModel
import com.ralravel.zavi.model.toGridViewUiModel
import com.ralravel.zavi.model.toListViewUiModel
import com.ralravel.zavi.model.toMembersUiModel
import unnamed.PeerTimestampComparator
import unnamed.SortComparator

internal suspend fun MeetingViewModel.CreateDataStateCoroutine(
    peers: List<PeerItem>,
    id: Long,
    createOrJoinMeeting: CreateOrJoinMeetingUiModel,
    syncLink: String,
): MeetingStates.DataState {
    // With no fetch, users stays null, so findUser returns null and each mapper falls back to its
    // overload without a type.
    val users = if (needRefresh) fetchMeetingUsers() else null
    fun findUser(user: PeerItem) = users?.find { it.id == user.userId }
    // A peer counts as the local one when its id matches the call setting's peerId or is 0.
    fun isMyPeer(peer: PeerItem) =
        peer.id == createOrJoinMeeting.callSetting.peerId || peer.id == 0

    // The primary list is only filled when there is more than one peer
    val primaryList = peers.sortedWith(PeerTimestampComparator(0)).map { peer ->
        findUser(peer)?.let { user ->
            peer.toListViewUiModel(isMyPeer(peer), user.type.type)
        } ?: peer.toListViewUiModel(isMyPeer(peer))
    }.filter { peers.size > 1 }.sortedWith(SortComparator(3))

    // Unlike the list view, the grid list is filled even when there is only one peer.
    val gridList = peers.sortedWith(PeerTimestampComparator(1)).map { peer ->
        findUser(peer)?.let { user ->
            peer.toGridViewUiModel(isMyPeer(peer), user.type.type)
        } ?: peer.toGridViewUiModel(isMyPeer(peer))
    }.sortedWith(SortComparator(4))

    // The second sort decides the final order; because sortedWith is stable, ties keep the order
    // from the timestamp sort.
    val smallList = peers.map { peer ->
        findUser(peer)?.let { user ->
            peer.toMembersUiModel(user.type.type)
        } ?: peer.toMembersUiModel()
    }.sortedWith(PeerTimestampComparator(2)).sortedWith(SortComparator(5))

    // Cleared only after all three lists are built, so this call still uses the fetched users.
    needRefresh = false
    // uTimeMs carries the id argument, while id carries syncLink.
    return MeetingStates.DataState(
        uTimeMs = id,
        listPeersForListView = primaryList,
        listPeersForGridView = gridList,
        listMembers = smallList,
        id = syncLink
    )
}
