/*
 * Keeps a running total for each event name in a static Hashtable; the first record of a name
 * starts from zero.
 */
package unnamed;

import java.util.Hashtable;

public final class Stats {
    private static final Hashtable counts = new Hashtable();

    // Counts each named event, such as CL_GAME_CF for a purchase taken
    public static void record(String name, int amount) {
        Integer old = (Integer) counts.get(name);
        counts.put(name, new Integer((old == null ? 0 : old.intValue()) + amount));
    }
}
