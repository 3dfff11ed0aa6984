// Stand-in for the Letv player skin's PrimaryInfo (served by no registry): the main data bound to a
// skin view.
package com.letv.core.info;

public class PrimaryInfo {
}
