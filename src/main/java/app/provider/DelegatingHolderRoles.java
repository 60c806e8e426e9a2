package app.provider;
/*
 * Roles of DelegatingHolder that nothing in the program constructs or calls, moved aside verbatim;
 * left out of the build (README): the webkit WebViewProviderFactory (androidx.webkit internal),
 * the unidentified Y0 state check, and the dictionary groups of every kind but MY_DICTIONARIES,
 * the only kind the program asks for.
 */

import groups.DictionaryGroup;
import groups.DictionaryGroupType;
import com.galmefen.dictionary_manager.DownloadController;
import U2.e_2;
import U2.f_2;
import U2.h_2;
import U2.i_2;
import U2.k_2;
import U2.l_2;
import Y0.K_2;
import Y0.c0_2;
import com.galmefen.dictionary_manager.DictionaryFilter;
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;
import t0.g_2;

public class DelegatingHolderRoles implements y0.a_2, g_2 {
	public Object target;

    @Override
    public boolean a() {
        c0_2 state = ((K_2) target).g;
        return state != null && state.i();
    }

	@Override
	public String[] b() {
		return ((WebViewProviderFactoryBoundaryInterface) target).getSupportedFeatures();
	}

	@Override
	public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
		return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getWebkitToCompatConverter());
	}

	public DictionaryGroup createProcessor(DictionaryGroupType dictionaryGroupType) {
		DownloadController controller = (DownloadController) target;
		switch (dictionaryGroupType.ordinal()) {
		case 0:
			return new e_2(controller);
		case 2:
			return new i_2(controller);
		case 3:
			return new f_2(controller);
		case 4:
			return new h_2(controller);
		case 5:
			return new U2.j_2(controller);
		case 6:
			return new k_2(controller);
		case 7:
			// Only this case also passes a filter, looked up on the controller by the key
			// "FILTER".
			DictionaryFilter filter = controller.getFilter("FILTER");
			return new l_2(controller, filter);
		default:
			return null;
		}
	}
}
