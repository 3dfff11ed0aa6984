package torvetia.com.pay.crypto;

import net.torritra.utils.Crypto;

/**
 * 支付请求的 data 与服务器的应答用与其它接口相同的 AES 加解密（同一个服务器下发的 key），
 * encrypt(key, text) / decrypt(key, text) 即 Crypto 的两个方法。
 */
public class CryptoUtil extends Crypto {
}
