package unnamed;

import app.meeting.memberlist.MemberListAdapter.MemberUiModel;
import com.ralravel.zavi.domain.repository.PeerItem;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Kinds 0 and 1 expect PeerItem elements and kind 2 expects MemberUiModel. An element of another
 * type throws ClassCastException. Any other kind throws NullPointerException.
 */
public final class PeerTimestampComparator<T> implements Comparator<T> {
    public final int kind;

    public PeerTimestampComparator(int kind2) {
        this.kind = kind2;
    }

    @Override
    public final int compare(T t, T t2) {
        switch (this.kind) {
            case 0:
            case 1:
                // Peers in the order of their time in the room's peer list.
                return ComparisonsKt.compareValues(((PeerItem) t).getUTimeMs(), ((PeerItem) t2).getUTimeMs());
            case 2:
                // Members carry no time; the sort is stable, so they keep the peer list's order.
                MemberUiModel memberUiModel = (MemberUiModel) t;
                MemberUiModel memberUiModel2 = (MemberUiModel) t2;
                return 0;
            default:
                throw null;
        }
    }
}
