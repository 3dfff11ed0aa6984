package net.torritra.wisdomtree.net.bean;

/*返回参数
        result	int	1 已被兑换   0 绑定成功 -1绑定失败, -2用户已被绑定
        msg	String	绑卡返回结果*/

public class ExchangeVipResult extends BaseResultV2 {

    public ResultInfo data;

    public class ResultInfo {
        public int result;
        public String msg;
    }

}
