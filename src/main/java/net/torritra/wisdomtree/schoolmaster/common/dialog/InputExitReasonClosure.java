package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that calls InputExitReasonDialog.createViewHelper; the state array holds dialog,
 * inflater, container, bundle and join point, in order.
 */
public class InputExitReasonClosure extends AroundClosure {
  public InputExitReasonClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
     Object[] state = this.state;return InputExitReasonDialog.createViewHelper((InputExitReasonDialog)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
  }
}
