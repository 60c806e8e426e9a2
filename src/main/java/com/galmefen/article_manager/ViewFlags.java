package com.galmefen.article_manager;

/**
 * Mode values 1, 2 and 3 are set by ArticleTask and FindTask.
 */
public final class ViewFlags {
    public boolean enabled;
    public int mode;
    public boolean visible;
    /**
     * 1 is the unrestricted state; LicenseStatus says which other values block or limit the article.
     */
    public int licenseState;
    public boolean favoritesLocked;
    public boolean soundPlaying;
}
