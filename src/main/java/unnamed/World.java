/*
 * Tells which tile stands at a tile position of a map. The layout is computed rather than stored,
 * and only the pillar columns shift with id.
 */
package unnamed;

public final class World {
    public static World map;
    private final int id;

    public World(int id) {
        this.id = id;
    }

    /**
     * 25 x 15 tiles of 16 px; 10 blocks. Walls close the top and bottom rows and the side columns
     * but for the doors in rows 6..8, and pillars stand in rows 1, 6 and 11.
     */
    public int tileAt(int tx, int ty) {
        if (ty <= 0 || ty >= 14) {
            return 10;
        }
        if (tx <= 0 || tx >= 24) {
            return ty >= 6 && ty <= 8 ? 0 : 10;
        }
        // With id 0 the pillars fall in columns 3, 9, 15 and 21.
        return ty % 5 == 1 && (tx + id) % 6 == 3 ? 10 : 0;
    }
}
