/*
 * Plain holder for one link found in text, filled through direct field access within the package.
 * equals and hashCode use the same four fields, with null checks for type and url, so equal
 * matches also hash equally and can be used as HashSet or HashMap keys.
 */
package net.torritra.wisdomtree.core.utils;

/**
 * 文本里找到的一个链接：类型、地址和在文本中的起止位置。相同类型、地址和位置的视为同一个。
 */
class UrlMatch {
    SearchMode type;
    String url;
    int start;
    int end;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UrlMatch)) {
            return false;
        }
        UrlMatch other = (UrlMatch) o;
        return type == other.type && start == other.start && end == other.end
                && (url == null ? other.url == null : url.equals(other.url));
    }

    @Override
    public int hashCode() {
        int h = type == null ? 0 : type.hashCode();
        h = 31 * h + (url == null ? 0 : url.hashCode());
        h = 31 * h + start;
        return 31 * h + end;
    }
}
