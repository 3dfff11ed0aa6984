package com.netease.nimlib.a;

/**
 * Holds an int type, a text and a replacement string; each stays zero or null until its setter
 * runs.
 */
public final class b_2 {

    private int a;

    private String b;

    private String c;

    public final int a() {
        return a;
    }

    public final void a(int type) {
        this.a = type;
    }

    public final void a(String text) {
        this.b = text;
    }

    public final String b() {
        return this.b;
    }

    public final void b(String replacement) {
        this.c = replacement;
    }

    public final String c() {
        return this.c;
    }
}
