package net.torritra.wisdomtree.schoolmaster;

import net.torritra.wisdomtree.core.App;

/**
 * 园长版 Application：应用类型为 3（园长）
 */
public class SmApp extends App {

    @Override
    public int resolveAppType() {
        return 3;
    }
}
