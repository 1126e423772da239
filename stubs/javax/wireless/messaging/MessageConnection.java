/*
 * Stand-in for the Wireless Messaging API (JSR 120) interface
 * javax.wireless.messaging.MessageConnection, written for this project because no package
 * registry serves the messaging API. It holds only what an SMS purchase needs: making a text
 * message and sending it.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    /** The message type for text messages, for newMessage. */
    String TEXT_MESSAGE = "text";

    /** A new message of the given type, addressed to this connection's address if it has one. */
    Message newMessage(String type);

    /** A new message of the given type, addressed to address. */
    Message newMessage(String type, String address);

    void send(Message msg) throws IOException;
}
