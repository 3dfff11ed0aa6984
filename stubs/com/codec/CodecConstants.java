// Stand-in for the Qupai SDK's com.codec.CodecConstants (served by no registry): the names and values
// of a transcoder's extra settings.
package com.codec;

public class CodecConstants {

    public enum CodecKeys {
        AudioCodecIdKey("audio_codec_id");

        private final String key;

        CodecKeys(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }
    }

    public enum CodecType {
        HardwareAAC(1);

        private final int value;

        CodecType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
