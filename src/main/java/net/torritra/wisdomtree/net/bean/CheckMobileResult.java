package net.torritra.wisdomtree.net.bean;

public class CheckMobileResult extends BaseResult{
  public  DataInfo data;
    public String msg;
     public String code;//信息编码 00 success ! 01 failed !

   /**
    * An empty body.
    */
   public class DataInfo{}
}
