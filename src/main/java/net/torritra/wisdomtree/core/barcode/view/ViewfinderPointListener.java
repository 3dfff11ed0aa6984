package net.torritra.wisdomtree.core.barcode.view;

import com.c.b.o;
import com.c.b.p;

/**
 * Forwards each point reported through p to the viewfinder for drawing.
 */
public final class ViewfinderPointListener implements p {

  private final ViewfinderView viewfinderView;

  public ViewfinderPointListener(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void a(o point) {
    viewfinderView.addPossiblePoint(point);
  }

}
