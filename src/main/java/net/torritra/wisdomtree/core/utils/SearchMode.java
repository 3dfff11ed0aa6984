package net.torritra.wisdomtree.core.utils;

/**
 * Ordinal values: URL is 0 and KEYWORD is 1.
 */
enum SearchMode {
    URL,  //0
    KEYWORD
    //1
}
