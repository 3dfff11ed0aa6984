package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs SwitchHandOverDialog.createView when the aspect proceeds; state order must match the array
 * built in onCreateView.
 */
public class SwitchHandOverClosure extends AroundClosure {
  public SwitchHandOverClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
     Object[] state = this.state;return SwitchHandOverDialog.createView((SwitchHandOverDialog)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
  }
}
