package net.torritra.wisdomtree.core.barcode.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * Forwards each point reported through p to the viewfinder for drawing.
 */
public final class ViewfinderPointListener implements ResultPointCallback {

  private final ViewfinderView viewfinderView;

  public ViewfinderPointListener(ViewfinderView viewfinderView) {
    this.viewfinderView = viewfinderView;
  }

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
    viewfinderView.addPossiblePoint(point);
  }

}
