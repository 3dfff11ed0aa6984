package net.torritra.wisdomtree.schoolmaster.common.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Around-closure that calls ArticleOperationDialog.createViewHelper; state must be dialog,
 * inflater, container, bundle, join point in that order.
 */
public class ArticleOperationClosure extends AroundClosure {
  public ArticleOperationClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
     Object[] state = this.state;return ArticleOperationDialog.createViewHelper((ArticleOperationDialog)state[0],(LayoutInflater)state[1],(ViewGroup)state[2],(Bundle)state[3],(JoinPoint)state[4]);
  }
}
