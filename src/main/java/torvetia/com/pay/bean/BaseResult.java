package torvetia.com.pay.bean;

/**
 * Error fields shared by the parsed server responses.
 */
public class BaseResult {
	public String error_code;
	public String error;
}
