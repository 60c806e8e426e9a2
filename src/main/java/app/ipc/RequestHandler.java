/*
 * Wraps an ErrorResult as a request, and getResult returns that same result. When a context is
 * available, attachClientInfo looks up the package name of the sending uid and builds a bundle
 * holding REQUEST_SPECS and, when known, CLIENT_PACKAGE_NAME.
 */
package app.ipc;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Message;

public final class RequestHandler extends ApiRequest {
    public RequestHandler(ErrorResult request) {
        this.request = request;
    }

    public final ErrorResult request;

    @Override
    public final ApiResult getResult() {
        return this.request;
    }


    @Override
    public final void attachClientInfo(Message message) {
       events.EventBus bus;
   	    Context context = ApiRequest.getContext();
        if (context != null) {
            // getNameForUid returns null for a uid with no known package, in which case
            // CLIENT_PACKAGE_NAME is left out.
            String nameForUid = context.getPackageManager().getNameForUid(message.sendingUid);
            bus = events.EventBus.getInstance();
            ErrorResult errorResult = this.request;
            // Specs "a" and text "b" give "a;b".
            String concat = errorResult.specs + ";" + errorResult.text;
            BaseBundle bundle = new Bundle();
            bundle.putString("REQUEST_SPECS", concat);
            if (nameForUid != null) {
                bundle.putString("CLIENT_PACKAGE_NAME", nameForUid);
            }
            bus.getClass();
        }
    }
}
