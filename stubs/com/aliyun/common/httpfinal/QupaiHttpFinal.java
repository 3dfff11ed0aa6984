// Stand-in for the Aliyun short-video SDK's QupaiHttpFinal (served by no registry): the SDK's own
// HTTP client, which reads its resources from the SDK's servers; nothing here goes to them.
package com.aliyun.common.httpfinal;

public class QupaiHttpFinal {
    private static final QupaiHttpFinal instance = new QupaiHttpFinal();
    private boolean initialized;

    public static QupaiHttpFinal getInstance() {
        return instance;
    }

    public void initOkHttpFinal() {
        initialized = true;
    }
}
