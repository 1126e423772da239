/*
 * Sells game content by text message: purchase() notes the screen it came from and picks a prompt
 * group, draw() paints the current prompt, and handleKey() sends one message per confirm until
 * every prompt has been sent, then grants the item. purchaseState holds 0/1 flags that are
 * mirrored to record 1 of the store. init() loads them and copies two of them into Game, and
 * save() rewrites them after each completed purchase. A failed send leaves step unchanged, so the
 * next confirm retries the same message.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * SMS purchase screen (state 23). purchase() comes from the main menu for the full game (three
 * messages) and from the shop (state 24) for its items 0, 1 and 2 (one message each). What was
 * bought is kept in record store "sms" and read back by init().
 */
public final class Bootstrap {
    // [0] full game, [1] caps to 80 (statCaps80), [2] double lucky day (luckyDouble)
    public static int[] purchaseState = new int[3];
    /**
     * A single record, id 1, in this store holds every flag. Both init and save use it.
     */
    private static String storeName = "sms";
    private static String smsUrl = "sms://10000";
    private byte returnState;
    // 0..2: shop item, 3: full game
    private int item;
    private String[] prompts;
    private int step;
    private String[] lines;
    private boolean failed;

    public static void init() {
        try {
            // Passing true creates the store if it is missing. On a first run there are no records
            // and purchaseState keeps its zeros.
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            if (store.getNumRecords() > 0) {
                byte[] data = store.getRecord(1);
                // Each stored byte is copied back. A record shorter than the array leaves the
                // later flags unchanged.
                for (int i = 0; i < data.length; i++) {
                    purchaseState[i] = data[i];
                }
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // These flags are applied even if the store could not be read, using whatever
        // purchaseState holds at that point.
        Game.statCaps80 = purchaseState[1] != 0;
        Game.luckyDouble = purchaseState[2] != 0;
    }

    private static void save() {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            byte[] data = new byte[purchaseState.length];
            for (int i = 0; i < data.length; i++) {
                data[i] = (byte) purchaseState[i];
            }
            // The first save adds record 1, and later saves overwrite it.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void purchase() {
        returnState = Game.state;
        // From the shop (state 24) the highlighted entry picks item 0..2, and from anywhere else
        // the item is the full game (3). For example, shop cursor 1 selects upgradePrompts.
        item = Game.state == 24 ? Game.menuIndex : 3;
        switch (item) {
            case 0:
                prompts = MessageTexts.moneyPrompts;
                break;
            case 1:
                prompts = MessageTexts.upgradePrompts;
                break;
            case 2:
                prompts = MessageTexts.luckyPrompts;
                break;
            default:
                prompts = MessageTexts.promptGroupA;
        }
        // Resetting these fields makes a new purchase start at its first prompt with freshly
        // wrapped text and no failure notice.
        step = 0;
        lines = null;
        failed = false;
        Game.state = 23;
    }

    public final void draw(Graphics g) {
        Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        // Text is wrapped once per step. handleKey clears lines so the next prompt is wrapped
        // here.
        if (lines == null) {
            lines = Game.splitText(prompts[step], font, 230, '\n');
        }
        g.setClip(0, 0, 240, 320);
        g.setColor(0);
        g.fillRect(0, 0, 240, 320);
        g.setFont(font);
        g.setColor(0xFFFFFF);
        for (int i = 0; i < lines.length; i++) {
            g.drawString(lines[i], 5, 5 + i * font.getHeight(), 0);
        }
        if (failed) {
            g.drawString("发送失败", 120, 318 - font.getHeight(), Graphics.BOTTOM | Graphics.HCENTER);
        }
        g.drawString("确定", 2, 318, Graphics.BOTTOM | Graphics.LEFT);
        g.drawString("返回", 238, 318, Graphics.BOTTOM | Graphics.RIGHT);
    }

    public final void handleKey(int keyCode) {
        // Backing out sends nothing more, but messages already sent for this purchase are not
        // undone.
        if (keyCode == -7) {
            Game.state = returnState;
            return;
        }
        // -5 is the select key and 5 the number key that phones give FIRE.
        if (keyCode != -6 && keyCode != -5 && keyCode != Canvas.KEY_NUM5) {
            return;
        }
        failed = !send();
        if (failed) {
            return;
        }
        // Example: the full game uses three prompts, so confirms send "30", "31" and "32". After
        // the third, step is 3 and the item is granted.
        if (++step < prompts.length) {
            lines = null;
            return;
        }
        switch (item) {
            case 0:
                // Money is only added to Game and is not written to purchaseState.
                Game.money += 5000;
                break;
            case 1:
                Game.statCaps80 = true;
                purchaseState[1] = 1;
                break;
            case 2:
                Game.luckyDouble = true;
                purchaseState[2] = 1;
                break;
            default:
                purchaseState[0] = 1;
        }
        save();
        // A completed full-game purchase goes to state 20, and shop items return to the shop.
        Game.state = item == 3 ? (byte) 20 : returnState;
    }

    private boolean send() {
        MessageConnection connection = null;
        try {
            connection = (MessageConnection) Connector.open(smsUrl);
            TextMessage message = (TextMessage) connection.newMessage(MessageConnection.TEXT_MESSAGE);
            // The payload is the item digit followed by the step, so item 1 at step 0 sends "10".
            message.setPayloadText(String.valueOf(item) + step);
            connection.send(message);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (connection != null) {
                    connection.close();
                }
            } catch (Exception e) {
            }
        }
    }
}
