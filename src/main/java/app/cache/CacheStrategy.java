/*
 * Decides whether a response may be stored for a request. isCacheable screens the status code,
 * then rejects responses where response.a().b is true, and finally rejects requests whose cache
 * control has b set. If the request has no cache control yet, it builds one and saves it on the
 * request first.
 */
package app.cache;

import F5.E_2;
import F5.z_2;

public final class CacheStrategy {

    public final z_2 request;
    public final E_2 response;

    public CacheStrategy(z_2 request, E_2 response) {
        this.request = request;
        this.response = response;
    }

    public static final class Factory {
        public static boolean isCacheable(z_2 request, E_2 response) {
            x5.f_2.e(request, "request");
            int code = response.g;
            // Codes 200, 203, 204, 410, 414 and 501 skip this block, and 300, 301, 308, 404 and
            // 405 leave it through break statusCheck. Only 302 and 307 reach the header test, and
            // every other code, such as 500, returns false through default.
            statusCheck:
            if (code != 200 && code != 410 && code != 414 && code != 501 && code != 203 && code != 204) {
                if (code != 307) {
                    // These codes are cacheable without explicit caching headers
                    if (code == 308 || code == 404 || code == 405) {
                        break statusCheck;
                    }
                    switch (code) {
                        case 300:
                        case 301:
                            break statusCheck;
                        case 302:
                            break;
                        default:
                            return false;
                    }
                }
                // 302 and 307 responses need explicit caching headers
                if (E_2.c(response, "Expires") == null && response.a().c == -1 && !response.a().f && !response.a().e) {
                    return false;
                }
            }
            if (response.a().b) {
                return false;
            }
            F5.d_2 cacheControl = request.f;
            if (cacheControl == null) {
                int unused = F5.d_2.n;
                // Storing the parsed value in request.f lets later calls on the same request skip
                // parsing request.c again.
                cacheControl = F5.d_2.b_2.a(request.c);
                request.f = cacheControl;
            }
            return !cacheControl.b;
        }
    }
}
