package com.lantalio.ylqmsdk;

//编码MP3
public class Encoder {

    /**
     * Handle returned by the native initializer. Every call passes it back, and it stays in use
     * until close releases it.
     */
    private long m_lame = 0;

    public Encoder(int inSampleRate, int inChannelNum, int outSampleRate){
        m_lame = initializeInl(inSampleRate, inChannelNum, outSampleRate);
    }

    private native long initializeInl(int inSampleRate, int inChannelNum, int outSampleRate);
    /**
     * Returns the number of MP3 bytes written into mp3buf, which callers use as the write length.
     */
    private native int encodeInl(long lame, short[] buffer_l, int buffer_r, byte[] mp3buf);
    private native int flushInl(long lame, byte[] mp3buf);
    private native void closeInl(long lame);

    /**
     * 把inSampleRate的采样率 inChannelNum 通道的音频压缩为 outSampleRate
     */
    public int encode(short[] buffer_l, int buffer_r, byte[] mp3buf){
        return encodeInl(m_lame, buffer_l, buffer_r, mp3buf);
    }

    /**
     * 把剩余的音频写入流
     */
    public int flush(byte[] mp3buf){
      return flushInl(m_lame, mp3buf);
    }

    /**
     * 关闭
     */
    public void close(){
        closeInl(m_lame);
    }
}
