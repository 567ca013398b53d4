/*
 * Builds the banner's delegate from a POFactory, using the enclosing object's activity, size, app
 * id and position id. It then attaches a listener adapter, adds the delegate's view, and reapplies
 * settings stored before the delegate existed. Any failure is logged and stops the remaining
 * setup.
 */
package com.qq.e.ads.banner;

import com.qq.e.comm.pi.POFactory;
import com.qq.e.comm.util.GDTLogger;

class BannerView$1$1 implements Runnable {
  private BannerView$1 parent;
  private POFactory factory;

  BannerView$1$1(BannerView$1 parent, POFactory factory) {
    this.parent = parent;
    this.factory = factory;
  }
  
  @Override
  public void run() {
    try {
      // With a null factory nothing is created, and only the finally step runs.
      if (this.factory != null) {
        this.parent.this$0.delegate = this.factory
            .getBannerView(this.parent.val$activity, this.parent.val$adSize, this.parent.val$appId, this.parent.val$posId);
        this.parent.this$0.delegate.setAdListener(this.parent.this$0.new ADListenerAdapter((byte)0));
        this.parent.this$0.addView(this.parent.this$0.delegate.getView());
        BannerView.access$7100(this.parent.this$0, true);
        // A setting is reapplied only if it was stored, so null leaves the delegate's own value.
        if (this.parent.this$0.downConfirmPolicy != null)
          this.parent.this$0.setDownConfirmPilicy(this.parent.this$0.downConfirmPolicy); 
        if (this.parent.this$0.refresh != null)
          this.parent.this$0.setRefresh(this.parent.this$0.refresh); 
        if (this.parent.this$0.rollAnimation != null)
          this.parent.this$0.setRollAnimation(this.parent.this$0.rollAnimation); 
        if (this.parent.this$0.showClose != null)
          this.parent.this$0.setShowClose(this.parent.this$0.showClose); 
        // replay loadAD calls requested before the core was ready
        while (this.parent.this$0.loadCount-- > 0)
          this.parent.this$0.loadAD(); 
      } 
    } catch (Throwable throwable) {
      GDTLogger.e("Exception while init Banner Core", throwable);
      return;
    } finally {
      // Runs even after the catch returns, so on success BannerView.access$7100 gets true twice.
      BannerView.access$7100(this.parent.this$0, true);
    }
  }
}
