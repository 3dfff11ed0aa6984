/*
 * Empty initX5Browser override: the tests' Application skips that start-up step and keeps
 * everything else from SmApp.
 */
package net.torritra.wisdomtree.schoolmaster;

/**
 * The Application the tests run (robolectric.properties): SmApp without the X5 web kernel's
 * download check, which needs Tencent's servers. Its handler thread outlives a test, and while it
 * holds its config lock it waits for a preferences write that Robolectric drops between tests, so
 * the next test's SmApp hung on that lock. StartRun keeps SmApp itself.
 */
public class TestSmApp extends SmApp {

    @Override
    public void initX5Browser() {
    }
}
