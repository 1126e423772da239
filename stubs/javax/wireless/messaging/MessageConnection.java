/*
 * Stand-in for the Wireless Messaging API (JSR 120) interface
 * javax.wireless.messaging.MessageConnection, written for this project because no package
 * registry serves the messaging API. It holds only what an SMS purchase calls: making a text
 * message and sending it.
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
