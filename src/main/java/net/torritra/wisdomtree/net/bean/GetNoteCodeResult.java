package net.torritra.wisdomtree.net.bean;

/**
 * SMS code response with a message and a result code.
 */
public class GetNoteCodeResult extends BaseFinanceResult{

    public GetNoteCodeData data;

    public class GetNoteCodeData{

        public String message;
        public int result;
    }

}
