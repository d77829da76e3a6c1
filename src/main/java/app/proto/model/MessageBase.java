/*
 * An empty abstract class whose type the builder constructors take as their parameter.
 */
package app.proto.model;

public abstract class MessageBase {
}
