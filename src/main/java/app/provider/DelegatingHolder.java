package app.provider;

import U2.DictionaryGroup;
import U2.DictionaryGroupType;
import U2.e_2;
import U2.f_2;
import U2.h_2;
import U2.i_2;
import U2.k_2;
import U2.l_2;

import Y0.K_2;
import Y0.c0_2;

import com.auth0.android.callback.Callback;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.galmefen.dictionary_manager.DictionaryFilter;
import com.galmefen.dictionary_manager.DownloadController;

import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface;
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface;
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil;

import t0.g_2;

import io.reactivex.CompletableEmitter;

/**
 * Holds one target. Each method casts target to the type its interface needs, so calling a method
 * that does not match the target's real type throws ClassCastException.
 */
public class DelegatingHolder implements javax.inject.Provider, Callback, y0.a_2, ObjectConstructor<Object>, g_2 {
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
    public void onSuccess(Object task) {
    	// task must be null or a Void, and it is not used otherwise.
    	Void unused = (Void) task;
    	((CompletableEmitter) ((CompletableEmitter) target)).onComplete();
	}
	@Override
	public void onFailure(com.auth0.android.Auth0Exception value) {
   	  com.auth0.android.authentication.AuthenticationException item = (com.auth0.android.authentication.AuthenticationException) value;
      ((CompletableEmitter) ((CompletableEmitter) target)).onError(item);
	}
    public DelegatingHolder(Object target) {
        this.target = target;
    }
    
	/**
	 * Leaves target null, so it must be assigned before any method is called.
	 */
	public DelegatingHolder() { }
    
	
	/**
	 * Dispatches on the enum ordinal, so reordering DictionaryGroupType constants changes which
	 * processor is created. Ordinals outside 0 to 7 return null.
	 */
	public DictionaryGroup createProcessor(DictionaryGroupType dictionaryGroupType) {
		DownloadController controller = (DownloadController) target;
		switch (dictionaryGroupType.ordinal()) {
		case 0:
			return new e_2(controller);
		case 1:
			return new U2.g_2(controller);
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
    
    @Override
    public Object get() {
        return target;
    }

	@Override
	public WebkitToCompatConverterBoundaryInterface getWebkitToCompatConverter() {
		return BoundaryInterfaceReflectionUtil.castToSuppLibClass(WebkitToCompatConverterBoundaryInterface.class, ((WebViewProviderFactoryBoundaryInterface) target).getWebkitToCompatConverter());
	}
	@Override
	public Object construct() {
		// target must be a Class here. Any creation failure is rethrown as a RuntimeException that
		// keeps the cause.
		Class<?> type = (Class<?>) target;
		try {
			return UnsafeAllocator.INSTANCE.newInstance(type);
		} catch (Exception e) {
			throw new RuntimeException(
					"Unable to create instance of "
							+ type
							+ ". Registering an InstanceCreator or a TypeAdapter for this"
							+ " type, or adding a no-args constructor may fix this problem.",
					e);
		}
	}
}
