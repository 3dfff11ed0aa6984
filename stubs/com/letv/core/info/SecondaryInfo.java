// Stand-in for the Letv player skin's SecondaryInfo (served by no registry): the further data bound
// to a skin view.
package com.letv.core.info;

public class SecondaryInfo {
}
