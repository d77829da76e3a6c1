/*
 * Holds a message of string and integer fields plus a repeated list of SimpleMessage items, with
 * one shared default instance and a parser created on first use. The method c switches on the
 * ordinal of its v argument. It can return the default instance, merge another instance field by
 * field through a visitor, or read fields from an input by tag. It can also mark the item list as
 * no longer writable, or create a new instance or builder. parseFrom wraps a byte array in an
 * input and passes it with the default instance to x.i.
 */
package app.proto.model;

import e2.d.e.a0;
import e2.d.e.b0;
import e2.d.e.c0;
import e2.d.e.l;
import e2.d.e.n;
import e2.d.e.q;
import e2.d.e.u;
import e2.d.e.v;
import e2.d.e.w;
import e2.d.e.x;
import e2.d.e.y;

import java.io.IOException;

public final class DetailedMessage extends x<DetailedMessage, DetailedMessageBuilder> {
  public static final DetailedMessage DEFAULT_INSTANCE;
  /**
   * Case 7 assigns this at most once, under a lock on the class; volatile lets the unlocked first
   * check see the assigned reference.
   */
  public static volatile b0<DetailedMessage> PARSER = null;
  /**
   * The only write shown is in the merge case: it ORs in the other message's bits when the visitor
   * is u.a.
   */
  public int bitField0;
  public long createdAt;
  public int count;
  public long sizeBytes;
  public long updatedAt;
  public String title = "";
  public String subtitle = "";
  public String summary = "";
  public String author = "";
  public String url = "";
  public String thumbnail = "";
  public String mimeType = "";
  public String note = "";
  /**
   * Starts as the shared c0.i list; case 2 swaps in the copy from x.h before its first add.
   */
  public y<SimpleMessage> items = (y<SimpleMessage>) (y) c0.i;

  static {
    DEFAULT_INSTANCE = new DetailedMessage();
    DEFAULT_INSTANCE.g();
  }

  public static DetailedMessage parseFrom(byte[] data) throws a0 {
    x defaultInstance = DEFAULT_INSTANCE;
    n registry = n.a();
    int length = data.length;
    l input = new l(data, 0, length, false);
    try {
      // If input.b fails, the a0 it throws is rethrown as an IllegalArgumentException.
      input.b(length);
    } catch (a0 e) {
      throw new IllegalArgumentException(e);
    }
    x parsed = x.i(defaultInstance, input, registry);
    input.a(0);
    x.a(parsed);
    return (DetailedMessage) parsed;
  }

  @Override // e2.d.e.x
  public final Object c(v method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return DEFAULT_INSTANCE;
      case 1:
        w visitor = (w) arg0;
        DetailedMessage other = (DetailedMessage) arg1;
        // A field counts as set only when its string is non-empty or its number is nonzero, so an
        // explicit "" or 0 looks the same to the visitor as an unset field.
        boolean hasTitle = !this.title.isEmpty();
        String ownTitle = this.title;
        boolean otherHasTitle = !other.title.isEmpty();
        String otherTitle = other.title;
        this.title = visitor.c(hasTitle, ownTitle, otherHasTitle, otherTitle);
        this.subtitle = visitor.c(!this.subtitle.isEmpty(), this.subtitle, !other.subtitle.isEmpty(), other.subtitle);
        this.createdAt = visitor.f(this.createdAt != 0, this.createdAt, other.createdAt != 0, other.createdAt);
        this.summary = visitor.c(!this.summary.isEmpty(), this.summary, !other.summary.isEmpty(), other.summary);
        this.updatedAt = visitor.f(this.updatedAt != 0, this.updatedAt, other.updatedAt != 0, other.updatedAt);
        this.sizeBytes = visitor.f(this.sizeBytes != 0, this.sizeBytes, other.sizeBytes != 0, other.sizeBytes);
        this.author = visitor.c(!this.author.isEmpty(), this.author, !other.author.isEmpty(), other.author);
        this.url = visitor.c(!this.url.isEmpty(), this.url, !other.url.isEmpty(), other.url);
        this.thumbnail = visitor.c(!this.thumbnail.isEmpty(), this.thumbnail, !other.thumbnail.isEmpty(), other.thumbnail);
        this.mimeType = visitor.c(!this.mimeType.isEmpty(), this.mimeType, !other.mimeType.isEmpty(), other.mimeType);
        this.note = visitor.c(!this.note.isEmpty(), this.note, !other.note.isEmpty(), other.note);
        this.count = visitor.g(this.count != 0, this.count, other.count != 0, other.count);
        // The two item lists go to visitor.d as whole lists rather than through present flags.
        this.items = visitor.d(this.items, other.items);
        if (visitor == u.a) {
            this.bitField0 = this.bitField0 | other.bitField0;
        }
        return this;
      case 2:
        l input = (l) arg0;
        n registry = (n) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.m();
            // A tag of 0 ends the loop, and fields not seen keep their current values.
            if (tag == 0) {
              done = true;
            } else if (tag == 10) {
              this.title = input.l();
            } else if (tag == 18) {
              this.subtitle = input.l();
            } else if (tag == 24) {
              this.createdAt = input.i();
            } else if (tag == 34) {
              this.summary = input.l();
            } else if (tag == 40) {
              this.updatedAt = input.i();
            } else if (tag == 48) {
              this.sizeBytes = input.i();
            } else if (tag == 58) {
              this.author = input.l();
            } else if (tag == 66) {
              this.url = input.l();
            } else if (tag == 74) {
              this.thumbnail = input.l();
            } else if (tag == 82) {
              this.mimeType = input.l();
            } else if (tag == 90) {
              this.note = input.l();
            } else if (tag == 96) {
              // 96 = (12<<3)|0, so count is varint field 12; tag 106 = (13<<3)|2 holds one nested
              // item per occurrence.
              this.count = input.h();
            } else if (tag == 106) {
              // the list is copied before the first add when it is still immutable
              if (!((e2.d.e.c) this.items).g) {
                this.items = x.h(this.items);
              }
              // Each occurrence is parsed with the parser from SimpleMessage's default instance
              // and appended, so repeated tags keep their input order.
              this.items.add((SimpleMessage) input.e(SimpleMessage.DEFAULT_INSTANCE.e(), registry));
            } else if (!input.p(tag)) {
              done = true;
            }
          } catch (a0 e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(new a0(e.getMessage()));
          }
        }
        // Parsed values are stored on this object, not on the returned default instance.
        return DEFAULT_INSTANCE;
      case 3:
        ((e2.d.e.c) this.items).g = false;
        return null;
      case 4:
        return new DetailedMessage();
      case 5:
        return new DetailedMessageBuilder(null);
      case 6:
        return DEFAULT_INSTANCE;
      case 7:
        // Double-checked creation: the lock is taken only while PARSER is still null.
        if (PARSER == null) {
          synchronized (DetailedMessage.class) {
            if (PARSER == null) {
              PARSER = new q(DEFAULT_INSTANCE);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
  }
}
