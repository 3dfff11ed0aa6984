package net.torritra.wisdomtree.net.bean;

/**
 * Finance login response wrapped in BaseFinanceResult. data may be absent.
 */
public class FinanceLoginResult extends BaseFinanceResult {

    public inanceLoginData data;


    /**
     * The class name is inanceLoginData exactly. Keep that spelling, because the data field refers
     * to it.
     */
    public class inanceLoginData {
        public int result;
        public int passwordType;
    }
}
