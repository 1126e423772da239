/*
 * Stand-in for the Wireless Messaging API (JSR 120) interface javax.wireless.messaging.Message,
 * written for this project because no package registry serves the messaging API. It holds
 * only what an SMS purchase needs.
 */
package javax.wireless.messaging;

public interface Message {

    /** The address, such as "sms://+10000". */
    String getAddress();

    void setAddress(String address);
}
