/*
 * Stand-in for the Wireless Messaging API (JSR 120) interface
 * javax.wireless.messaging.TextMessage, written for this project because no package registry
 * serves the messaging API. It holds only what an SMS purchase calls.
 */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);
}
