package torvetia.com.pay.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

import torvetia.com.pay.PayManager;
import torvetia.com.pay.crypto.CryptoUtil;

/**
 * Holds plain top-level fields in params and fields to be encrypted in data.
 */
public class PayRequest
  implements Serializable
{
  private static final long serialVersionUID = -3249037361794293178L;
  private static final String TAG = PayRequest.class.getName();
  private int code = 0;
  private HashMap<String, String> params = new HashMap();
  protected HashMap<String, String> data = new HashMap();
  private Object payload;
  private ArrayList<String> keys = new ArrayList();

  public PayRequest(int code) {
    this.code = code;
  }
  public int getCode() {
    return this.code;
  }

  /**
   * A null value is stored as an empty string, so the key always appears in the JSON.
   */
  public void put(String key, String value) {
    if (value == null) {
      value = "";
    }
    this.params.put(key, value);
  }

    public void putInt(String key, int value) {
        putData(key, String.valueOf(value));
    }

    public void putData(String key, String value) {
        if (value == null) {
            value = "";
        }
        this.data.put(key, value);
    }

    /**
     * Builds a JSON object from params, plus one "data" field holding the encrypted JSON of data
     * if data has any entries.
     */
    public String toJson() {
        Set<String> keys = this.params.keySet();

        JSONObject jsonObject = new JSONObject();
        
        // HashMap order is not fixed, so the order of keys in the output can vary.
        Iterator<String> iterator = keys.iterator();
        
        try {
            while (iterator.hasNext()) {
              String key = iterator.next();
              jsonObject.put(key, this.params.get(key));
            }
            // If encryption fails, buildEncryptedData returns null and the data field may be left
            // out.
            if (!this.data.isEmpty())
            	jsonObject.put("data", buildEncryptedData());
        } catch (Exception e) {
        }

        return jsonObject.toString();
    }

    /**
     * Encrypts with PayManager.appKey and returns null if encryption throws.
     */
    public String buildEncryptedData() {
    	Set<String> keys = this.data.keySet();

    	JSONObject jsonObject = new JSONObject();

    	Iterator<String> iterator = keys.iterator();
    	try {
    		while (iterator.hasNext()) {
    			String key = iterator.next();
    			jsonObject.put(key, this.data.get(key));
    		}
    	} catch (Exception e) {
    	}

    	try {
    		return CryptoUtil.encrypt(PayManager.appKey, jsonObject.toString());
    	} catch (Exception e1) {
    		e1.printStackTrace();
    	
    	}
    	return null;
    }

    /**
     * Empties the request so it can be filled again, keeping the same code.
     */
    public void clear() {
        this.payload = null;
        this.params.clear();
        this.data.clear();
        this.keys.clear();
    }
}
