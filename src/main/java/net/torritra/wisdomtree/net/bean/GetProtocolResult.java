package net.torritra.wisdomtree.net.bean;

/**
 * Protocol texts response, with three separate protocol strings.
 */
public class GetProtocolResult extends BaseFinanceResult{

    public GetProtocolData data;

    public class GetProtocolData{
        public String shProtocol;
        public String chargesProtocol;
        public String zhsProtocol;

    }
}
