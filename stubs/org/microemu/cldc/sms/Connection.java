/*
 * Stand-in for SMS billing, written for this project because no package registry serves an
 * SMS service for MicroEmulator. It answers every send as failed, so purchases stay unpaid.
 *
 * MicroEmulator's Connector opens a "sms://..." URL by loading the class
 * org.microemu.cldc.sms.Connection and calling its openConnection. Only a test's own code sets
 * answerSent to true, to have sends accepted instead.
 */
package org.microemu.cldc.sms;

import java.io.IOException;

import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

import org.microemu.microedition.io.ConnectionImplementation;

public class Connection implements MessageConnection, ConnectionImplementation {

    /** When true, send returns normally; when false (the default), send throws IOException. */
    public static boolean answerSent = false;

    public javax.microedition.io.Connection openConnection(String name, int mode, boolean timeouts) {
        return new Connection();
    }

    /**
     * The type is ignored: even "binary" gives a text message, unlike JSR 120.
     */
    public Message newMessage(String type) {
        return new Text();
    }

    public void send(Message msg) throws IOException {
        if (!answerSent) {
            throw new IOException("SMS not sent");
        }
    }

    public void close() {
    }

    static final class Text implements TextMessage {

        private String payload;

        public void setPayloadText(String text) {
            payload = text;
        }
    }
}
