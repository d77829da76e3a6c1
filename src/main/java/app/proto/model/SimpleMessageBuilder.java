/*
 * Builder for SimpleMessage that hands its default instance to the superclass p.
 */
package app.proto.model;

import e2.d.e.p;

public final class SimpleMessageBuilder extends p<SimpleMessage, SimpleMessageBuilder> {
  public SimpleMessageBuilder(MessageBase messageBase) {
    super(SimpleMessage.DEFAULT_INSTANCE);
  }
}
