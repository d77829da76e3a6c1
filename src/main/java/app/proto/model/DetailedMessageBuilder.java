/*
 * Builder for DetailedMessage that hands its default instance to the superclass p.
 */
package app.proto.model;

import e2.d.e.p;

public final class DetailedMessageBuilder extends p<DetailedMessage, DetailedMessageBuilder> {
  public DetailedMessageBuilder(MessageBase messageBase) {
    super(DetailedMessage.DEFAULT_INSTANCE);
  }
}
