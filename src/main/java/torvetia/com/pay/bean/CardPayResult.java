package torvetia.com.pay.bean;

/**
 * Payment outcome read from a decrypted response for codes 1 and 2.
 */
public class CardPayResult
        extends BaseResult
{
    public int pay_result;
    public String roder_no;
    public String pay_msg;
}
