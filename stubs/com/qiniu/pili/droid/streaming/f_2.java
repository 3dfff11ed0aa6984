// Stand-in for Qiniu Pili streaming's shrunk f_2 (served by no registry): the microphone's settings.
package com.qiniu.pili.droid.streaming;

public class f_2 {
    private boolean bluetoothSco;

    /** Whether a Bluetooth headset's microphone is used. */
    public f_2 a(boolean bluetoothSco) {
        this.bluetoothSco = bluetoothSco;
        return this;
    }
}
