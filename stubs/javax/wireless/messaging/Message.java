/*
 * Stand-in for the Wireless Messaging API (JSR 120) interface javax.wireless.messaging.Message,
 * written for this project because no package registry serves the messaging API. The SMS
 * purchase calls none of its members.
 */
package javax.wireless.messaging;

public interface Message {
}
