/*
 * Global story state: a 32-entry flag table, and the quest ids 0 to Quest.all.length - 1 listed in
 * order.
 */
package unnamed;

public final class Progress {
    /**
     * Story flags; 10 non-zero blocks the items with code 5, 23 is the chosen hero.
     */
    public static short[] flags = new short[32];

    public static int[] getQuestIds() {
        int[] ids = new int[Quest.all.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = i;
        }
        return ids;
    }
}
