/*
 * Simple XML model of the strings resource: inline strings entries plus the lanuages_map element
 * list.
 */
package com.galmefen.utils_slovoed.pdahpc;

import java.util.List;

import org.simpleframework.xml.ElementList;

public final class StringsResource {

    @ElementList(entry = "strings", name = "strings", inline = true)
    public List<Object> strings;

    @ElementList(name = "lanuages_map")
    public List<Object> languages;
}
