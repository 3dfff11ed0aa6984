// Stand-in for Easemob's EMError (served by no registry): the base of the app's IM error type.
package com.easemob;

public class EMError {
}
