/**
 * An item the player holds (Game.heldItems, at most two). kind indexes itemNames; kind 1 is the
 * shield.
 */
public final class Powerup {
    /**
     * Must stay a valid index into itemNames.
     */
    public int kind;
}
