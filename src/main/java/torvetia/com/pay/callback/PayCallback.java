/*
 * A single boolean result callback whose two default methods forward to each other, so either name
 * reaches whichever one is overridden.
 */
package torvetia.com.pay.callback;

/**
 * 支付结果回调：true 表示支付渠道（或服务器）确认已付款，其余情况一律为 false。
 * 调用方有的实现 onPayResult，有的实现 onPayFinished，两个名字互相转交，实现其中一个即可。
 */
public interface PayCallback {

    default void onPayResult(boolean isSuccess) {
        onPayFinished(isSuccess);
    }

    default void onPayFinished(boolean isSuccess) {
        onPayResult(isSuccess);
    }
}
