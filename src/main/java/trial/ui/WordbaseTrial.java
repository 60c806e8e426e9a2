/*
 * An LslTrial over GoogleCredentials and FeatureName. It maps each known feature, by its toString
 * value, to a fixed product code and creates a TokenSignIn bound to this trial.
 */
package trial.ui;

import app.products.ProductStore;
import app.trial4.TrialType;
import app.util.AppUtils;

import com.torvibex.tcplugins_ntfs_ro.trial.license.LslTrial;
import com.torvibex.tcplugins_ntfs_ro.trial.license.TokenSignIn;
import com.galmefen.dictionary_manager.FeatureName;

import google.auth.GoogleCredentials;

import java.io.Serializable;
import java.util.Set;

public final class WordbaseTrial extends LslTrial<GoogleCredentials, FeatureName>
{

    public WordbaseTrial( TrialType trialType, AppUtils appUtils, ProductStore storage, Set features, FeatureNotificationFactory notificationFactory )
    {
        super( trialType, appUtils, storage, features, notificationFactory );
    }

    public final String getProductCode( Serializable serializable )
    {
        // A non-FeatureName argument throws ClassCastException; a null feature or a name not
        // listed yields null.
        FeatureName feature = (FeatureName) serializable;
        if ( feature != null )
        {
            // The switch matches the exact, case-sensitive toString of the feature.
            switch ( feature.toString() )
            {
                case "wordbase_5168":
                    return "PSG-80219-FRU-TL2D";

                case "wordbase_5169":
                    return "PSG-80222-FRU-TL2D";

                case "wordbase_516A":
                    return "PSG-80225-FRU-TL2D";

                case "wordbase_5170":
                    return "PSG-802601-FRU-TL2D";

                case "wordbase_5212":
                    return "PSG-802602-FRU-TL2D";

                case "wordbase_5621":
                    return "PSG-8010603-FRU-TL2D";

                case "wordbase_521A":
                    return "PSG-8020604-FRU-TL2D";

                case "wordbase_5607":
                    return "P\u0421J-4080212-FRU-TL3D";

                case "wordbase_53D6":
                    return "PCJ-40802002-FRE-TL3D";

                case "wordbase_545D":
                    return "PCJ-40802001-FRE-TL3D";

                case "wordbase_52D3":
                    return "PSG-80216-FRU-TL2D";
            }
        }

        return null;
    }

    @Override
    public final TokenSignIn createSignIn()
    {
        // Each call creates a new TokenSignIn bound to this trial.
        return new TokenSignIn<>( this );
    }

}
