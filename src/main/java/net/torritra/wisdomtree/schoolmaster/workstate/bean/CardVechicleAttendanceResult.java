package net.torritra.wisdomtree.schoolmaster.workstate.bean;

/**
 * The payload sits in data; it extends a request base, so schoolId and userId are also present.
 */
public class CardVechicleAttendanceResult extends  CardItemBaseRequest{
    public SchoobBusData data;

    public static class SchoobBusData {

       public int totalBus;
       public int inTimeBus;
       public int onBusChild;
       public int offBusChild;
    }
}
