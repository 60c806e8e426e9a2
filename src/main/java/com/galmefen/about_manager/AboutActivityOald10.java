package com.galmefen.about_manager;

import app.about.AboutActivityBase;

/**
 * {@link AboutActivityBase} subclass for OALD10 app
 */
public class AboutActivityOald10 extends AboutActivityBase
{
}
