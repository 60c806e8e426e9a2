/*
 * Supplies an ActionHandler to callers through a single accessor.
 */
package com.galmefen.actions;

public interface ActionHandlerProvider {
    ActionHandler getHandler();
}
