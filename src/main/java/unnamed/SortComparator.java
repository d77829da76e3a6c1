/*
 * Comparator whose ordering is chosen by kind. Each kind casts both arguments to the type it
 * expects and compares one key with compareValues. It covers chat messages, text messages, peers,
 * members, reflective methods, callables and constructors. Any kind outside 0–8 throws a
 * NullPointerException.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.reflect.KCallable;

import app.meeting.model.ChatMessage;
import app.call.participant.MeetingPagerAdapter;
import app.call.participant.ParticipantAdapter;
import app.meeting.memberlist.MemberListAdapter;
import app.chat.MessageAdapter;

public final class SortComparator<T> implements Comparator<T> {

    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(T a, T b) {
        switch (kind) {

            case 0:
                // Ascending by ts, so older messages come first.
                return ComparisonsKt.compareValues(((ChatMessage) a).getTs(), ((ChatMessage) b).getTs());
            case 1:
                // Negating the timestamps gives descending order. For example, 200 sorts before
                // 100 because -200 is less than -100.
                return ComparisonsKt.compareValues(-((MessageAdapter.MessageItem.TextMessage) a).getTimeStamp(), -((MessageAdapter.MessageItem.TextMessage) b).getTimeStamp());
            case 2:
                // Descending by id, using the same negation as kind 1.
                return ComparisonsKt.compareValues(-((MessageAdapter.MessageItem.TextMessage) a).getId(), -((MessageAdapter.MessageItem.TextMessage) b).getId());
            case 3:
                // Negating the flag puts the current user first. The current user gives !true =
                // false, and false sorts before true.
                return ComparisonsKt.compareValues(!((ParticipantAdapter.PeerUiModel) a).isCurrentUser(), !((ParticipantAdapter.PeerUiModel) b).isCurrentUser());
            case 4:
                // Same current-user-first rule, for the pager's peer model.
                return ComparisonsKt.compareValues(!((MeetingPagerAdapter.PeerUiModel) a).isCurrentUser(), !((MeetingPagerAdapter.PeerUiModel) b).isCurrentUser());
            case 5:
                // Owners sort first, using the same negated-flag rule.
                return ComparisonsKt.compareValues(!((MemberListAdapter.MemberUiModel) a).isOwner(), !((MemberListAdapter.MemberUiModel) b).isOwner());
            case 6:
                Method it = (Method) a;
                String name = it.getName();
                Method otherMethod = (Method) b;
                // Ascending by method name, in natural String order.
                return ComparisonsKt.compareValues(name, otherMethod.getName());
            case 7:
                // Ascending by callable name.
                return ComparisonsKt.compareValues(((KCallable) a).getName(), ((KCallable) b).getName());
            case 8:
                // The arguments are swapped, so constructors with more parameters come first. For
                // example, a 3-parameter constructor sorts before a 1-parameter one.
                return ComparisonsKt.compareValues(((Constructor) b).getParameterTypes().length, ((Constructor) a).getParameterTypes().length);
            default:
                throw null;
        }
    }



}
