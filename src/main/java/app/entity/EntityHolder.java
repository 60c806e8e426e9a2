/*
 * Immutable pair of a TrialItem reference and a boolean loaded flag, both fixed at construction.
 */
package app.entity;

import java.io.Serializable;

import app.trial4.TrialItem;

public final class EntityHolder<Entity extends Serializable> {
   public final TrialItem<Entity> ref;
   public final boolean loaded;

   public EntityHolder(TrialItem<Entity> ref, boolean loaded) {
      this.ref = ref;
      this.loaded = loaded;
   }
}
