// Stand-in for the LeCloud player's CDEHelper (served by no registry): the listeners that the tree's
// CDEHelper$CDEStatusReceiver tells of the CDE's state.
package com.lecloud.dispatcher.cde;

import com.lecloud.dispatcher.base.listener.CDEListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CDEHelper {
    static final String TAG = "CDEHelper";
    final List<CDEListener> listeners = new CopyOnWriteArrayList<CDEListener>();
}
