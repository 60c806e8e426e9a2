/*
 * Holds one untyped target that each interface reads as a different type: a CompletableEmitter for
 * the auth0 callbacks, a DownloadController in createProcessor, a Class in construct, and the
 * value itself in get. The casts are unchecked, so a holder used through a method that does not
 * match its target fails with ClassCastException.
 */
package app.provider;

import groups.DictionaryGroup;
import groups.DictionaryGroupType;
import groups.MyDictionariesGroup;


import com.auth0.android.callback.Callback;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.galmefen.dictionary_manager.DownloadController;



import io.reactivex.CompletableEmitter;

public class DelegatingHolder implements javax.inject.Provider, Callback, ObjectConstructor<Object> {
	public Object target;

    @Override
    public void onSuccess(Object task) {
    	// The success value is not used; it only signals completion to the emitter.
    	Void unused = (Void) task;
    	((CompletableEmitter) target).onComplete();
	}
	@Override
	public void onFailure(com.auth0.android.Auth0Exception value) {
   	  // Any Auth0Exception other than an AuthenticationException fails this cast before reaching
   	  // the emitter.
   	  com.auth0.android.authentication.AuthenticationException item = (com.auth0.android.authentication.AuthenticationException) value;
      ((CompletableEmitter) target).onError(item);
	}
    public DelegatingHolder(Object target) {
        this.target = target;
    }
    
	/**
	 * Leaves target null, so get returns null.
	 */
	public DelegatingHolder() { }
    
	
	/**
	 * Dispatches on the enum ordinal, so reordering DictionaryGroupType constants changes which
	 * processor is created. Ordinals other than MY_DICTIONARIES return null.
	 */
	public DictionaryGroup createProcessor(DictionaryGroupType dictionaryGroupType) {
		DownloadController controller = (DownloadController) target;
		switch (dictionaryGroupType.ordinal()) {
		case 1:
			return new MyDictionariesGroup(controller);
		default:
			return null;
		}
	}
    
    @Override
    public Object get() {
        return target;
    }

	@Override
	public Object construct() {
		Class<?> type = (Class<?>) target;
		try {
			// UnsafeAllocator builds the instance without running any constructor, so its fields
			// keep their default values.
			return UnsafeAllocator.INSTANCE.newInstance(type);
		} catch (Exception e) {
			// Any failure is wrapped in a RuntimeException whose message names the type.
			throw new RuntimeException(
					"Unable to create instance of "
							+ type
							+ ". Registering an InstanceCreator or a TypeAdapter for this"
							+ " type, or adding a no-args constructor may fix this problem.",
					e);
		}
	}
}
