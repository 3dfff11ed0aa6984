package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs PopupBottonDialog.createView when the aspect proceeds; state order must match the array
 * built in onCreateView.
 */
public class PopupBottonDialogClosure extends AroundClosure {
  public PopupBottonDialogClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
     Object[] state = this.state;return PopupBottonDialog.createView((PopupBottonDialog)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
  }
}
