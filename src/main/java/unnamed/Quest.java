/*
 * A fixed table of seven quests, with Chinese titles and descriptions, each completed on reaching
 * its map. The maps are not consecutive (1, 2, 3, 4, 6, 8, 12); state is the only field that
 * changes.
 */
package unnamed;

public final class Quest {
    public final String title;
    public final String description;
    // 1 while under way, 99 once done
    public int state;
    // Reaching this map completes the quest
    public final int map;

    private Quest(String title, String description, int map) {
        this.title = title;
        this.description = description;
        this.map = map;
    }

    public static final Quest[] all = {
            new Quest("初出城门", "穿过城外的草原，到达区域1。", 1),
            new Quest("林间小路", "沿着林间小路前进，到达区域2。", 2),
            new Quest("废弃营地", "调查废弃的营地，到达区域3。", 3),
            new Quest("幽暗森林", "深入幽暗森林，到达区域4。", 4),
            new Quest("古堡之门", "寻找古堡的大门，到达区域6。", 6),
            new Quest("地下迷宫", "穿越地下迷宫，到达区域8。", 8),
            new Quest("魔王之塔", "登上魔王之塔，到达区域12。", 12)};
}
