/*
 * Provides change notification: each instance owns an EventSource and creates one change event
 * from it, raised with CHANGED and the instance as sender. ChangeHandler lets one object forward
 * another's events to its own onChanged.
 */
package com.belvovio.search.internal.pdf.internal.serialization;

import com.belvovio.search.internal.bundled.graphics.imaging.internal.arrays.ChangeKind;
import com.belvovio.search.internal.c.a.i.internal.arrays.ResourceChangeEvent;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.events.EventHandler;
import com.belvovio.search.internal.bundled.graphics.imaging.internal.events.EventSource;

public class ObservableObject {
   public ObservableObject() {
      // The events field initializer runs before this constructor body, so events is already set
      // when createEvent is called.
      this.changeEvent = this.events.createEvent();
   }

   public static class ChangeHandler extends EventHandler<ObservableObject, ChangeKind> {
      public ChangeHandler(ObservableObject target) {
         super(target);
      }

      @Override
      protected void handle(ObservableObject target, Object sender, ChangeKind kind) {
         target.onChanged();
      }
   }

   public final EventSource<ChangeKind> events = new EventSource<ChangeKind>();
   private final ResourceChangeEvent<ChangeKind> changeEvent;

   final void notifyChanged() {
      if (this.changeEvent != null)
         this.changeEvent.raise(this, ChangeKind.CHANGED);
   }

   protected void onChanged() {
      this.notifyChanged();
   }
}
