/*
 * Empty interface declaring no members, so implementing it adds no behavior.
 */
package com.galmefen.settings_manager;

public interface SettingsTag
{
}
