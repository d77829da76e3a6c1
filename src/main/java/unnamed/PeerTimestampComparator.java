package unnamed;

import app.meeting.memberlist.MemberUiModel;
import app.meeting.viewmodel.CreateDataStateCoroutine;
import com.ralravel.zavi.domain.repository.PeerItem;

import java.util.Comparator;

/**
 * Kinds 0 and 1 expect PeerItem elements and kind 2 expects MemberUiModel. An element of another
 * type throws ClassCastException. Any other kind throws NullPointerException.
 */
public final class PeerTimestampComparator<T> implements Comparator<T> {
    public final int kind;
    public final Object peer;

    public PeerTimestampComparator(int kind2, Object obj) {
        this.kind = kind2;
        this.peer = obj;
    }

    @Override
    public final int compare(T t, T t2) {
        switch (this.kind) {
            case 0:
                PeerItem peerItem = (PeerItem) t;
                // The timestamp comes from the captured CreateDataStateCoroutine.
                Long l = ((CreateDataStateCoroutine) this.peer).timestamp;
                PeerItem peerItem2 = (PeerItem) t2;
                return i2.u.a.C(l, ((CreateDataStateCoroutine) this.peer).timestamp);
            case 1:
                PeerItem peerItem3 = (PeerItem) t;
                Long l2 = ((CreateDataStateCoroutine) this.peer).timestamp;
                PeerItem peerItem4 = (PeerItem) t2;
                return i2.u.a.C(l2, ((CreateDataStateCoroutine) this.peer).timestamp);
            case 2:
                MemberUiModel memberUiModel = (MemberUiModel) t;
                Long l3 = ((CreateDataStateCoroutine) this.peer).timestamp;
                MemberUiModel memberUiModel2 = (MemberUiModel) t2;
                return i2.u.a.C(l3, ((CreateDataStateCoroutine) this.peer).timestamp);
            default:
                throw null;
        }
    }
}
