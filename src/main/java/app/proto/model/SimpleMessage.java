/*
 * Holds a message with a single text string, a shared default instance and a parser created on
 * first use. The method c switches on the ordinal of its v argument. It can return the default
 * instance, merge another instance's text through a visitor, or read the text from an input by
 * tag. It can also create a new instance or builder. DetailedMessage parses its items through this
 * class.
 */
package app.proto.model;

import e2.d.e.a0;
import e2.d.e.b0;
import e2.d.e.l;
import e2.d.e.n;
import e2.d.e.q;
import e2.d.e.v;
import e2.d.e.w;
import e2.d.e.x;

import java.io.IOException;

public final class SimpleMessage extends x<SimpleMessage, SimpleMessageBuilder> {
  public static final SimpleMessage DEFAULT_INSTANCE;
  public static volatile b0<SimpleMessage> PARSER = null;
  public String text = "";

  static {
    DEFAULT_INSTANCE = new SimpleMessage();
    DEFAULT_INSTANCE.g();
  }

  @Override // e2.d.e.x
  public final Object c(v method, Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0:
        return DEFAULT_INSTANCE;
      case 1:
        w visitor = (w) arg0;
        SimpleMessage other = (SimpleMessage) arg1;
        // true ^ x equals !x, so as in the other field a non-empty string counts as present and ""
        // does not.
        this.text = visitor.c(!this.text.isEmpty(), this.text, true ^ other.text.isEmpty(), other.text);
        return this;
      case 2:
        l input = (l) arg0;
        n registry = (n) arg1;
        boolean done = false;
        while (!done) {
          try {
            int tag = input.m();
            if (tag != 0) {
              // Tag 10 = (1<<3)|2 is length-delimited field 1; each further occurrence overwrites
              // text, so the last one wins.
              if (tag != 10) {
                // Other tags go to input.p, and a false result stops reading.
                if (!input.p(tag)) {
                  done = true;
                }
              } else {
                this.text = input.l();
              }
            } else {
              done = true;
            }
          } catch (a0 e) {
            throw new RuntimeException(e);
          } catch (IOException e) {
            throw new RuntimeException(new a0(e.getMessage()));
          }
        }
        // The parsed text stays on this object; the default instance is returned as a marker.
        return DEFAULT_INSTANCE;
      case 3:
        // There is no list field here, so this case has nothing to change.
        return null;
      case 4:
        return new SimpleMessage();
      case 5:
        return new SimpleMessageBuilder(null);
      case 6:
        return DEFAULT_INSTANCE;
      // Double-checked creation under a lock on the class; the volatile field lets the first check
      // run without the lock.
      case 7:
        if (PARSER == null) {
          synchronized (SimpleMessage.class) {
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
