/*
 * Probes which billing API levels the service reports and records the answers on connectCtx.e. It
 * then sets a new state and passes a result to connectCtx.a. The switch has only a default branch,
 * so every type takes it. Under lock a, b is checked for 3 at entry and again before the success
 * state change, so a change to 3 in between ends the call silently. Subscription levels, then
 * in-app levels, are tried from 23 down to 3. The highest in-app level sets a row of boolean
 * fields, and the outcome is logged before connectCtx.a is called.
 */
package app.quiz.tasks;
/*
 * The role R8 merged into app.quiz.tasks.BillingTaskCallable that nothing in the app creates or
 * calls: Play Billing's own connection task (any type but 0), which probes billing support
 * through the library's internals (u0.*, play_billing.*) that have no public equivalent. This
 * file stays out of the build (README); BillingTaskCallable keeps the role the app uses.
 */

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.android.gms.internal.play_billing.I1_2;
import com.google.android.gms.internal.play_billing.K0_2;
import com.google.android.gms.internal.play_billing.X2_2;
import com.google.android.gms.internal.play_billing.a3_2;
import com.google.android.gms.internal.play_billing.q3_2;
import com.google.android.gms.internal.play_billing.y3_2;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;

import u0.C_2;
import u0.x_2;
import u0.y_2;

import com.galmefen.quiz.migration.QuizMigrationDaoImpl;

public final class BillingTaskCallableRoles implements Callable {

    public final int type;
    public final Object payload;

    public BillingTaskCallableRoles(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        switch (type) {
            default: {
                u0.o_2 connectCtx = (u0.o_2) payload;
                int previousState;
                // previousState is read under the same lock, and on every later path it decides
                // previousStateFlag.
                synchronized (connectCtx.e.a) {
                    if (connectCtx.e.b == 3) {
                        return null;
                    }
                    previousState = connectCtx.e.b;
                }
                int responseCode;
                int result;
                String errorMessage;
                // 0 when the client was in state 1 before this call, otherwise 1
                int previousStateFlag;
                Bundle bundle;
                if (!TextUtils.isEmpty(null)) {
                    bundle = new Bundle();
                    bundle.putString("accountName", null);
                    u0.b_2 client = connectCtx.e;
                    K0_2.b(bundle, client.c, client.y);
                } else {
                    bundle = null;
                }
                try {
                    y3_2 service;
                    synchronized (connectCtx.e.a) {
                        service = connectCtx.e.h;
                    }
                    // With no service, the state goes to 0 and an error is reported with codes 119
                    // and 6. connectCtx.a then gets that error result at once, skipping the
                    // logging below.
                    if (service == null) {
                        connectCtx.e.o(0);
                        com.android.billingclient.api.a_2 serviceMissing = com.android.billingclient.api.b_2.k;
                        connectCtx.e.w(119, 6, serviceMissing);
                        connectCtx.a(serviceMissing);
                        return null;
                    }
                    String pkg = connectCtx.e.f.getPackageName();
                    result = 3;
                    int subsLevel = 23;
                    // Example: if the service first answers 0 at level 17, subsLevel stays 17 and
                    // j becomes true. If it never answers 0, subsLevel ends at 0, j is false and
                    // responseCode is 9.
                    while (true) {
                        if (subsLevel < 3) {
                            subsLevel = 0;
                            break;
                        }
                        if (bundle == null) {
                            result = service.p(subsLevel, pkg, "subs");
                        } else {
                            result = service.t(subsLevel, pkg, "subs", bundle);
                        }
                        if (result == 0) {
                            K0_2.e("BillingClient", "highestLevelSupportedForSubs: " + subsLevel);
                            break;
                        }
                        subsLevel--;
                    }
                    connectCtx.e.j = subsLevel >= 3;
                    if (subsLevel < 3) {
                        K0_2.e("BillingClient", "In-app billing API does not support subscription on this device.");
                        responseCode = 9;
                    } else {
                        responseCode = 1;
                    }
                    // result keeps the in-app loop's last answer, and that answer, not the
                    // subscription one, picks the success or failure branch below. If no level
                    // answers 0, k keeps whatever it held before.
                    for (int inAppLevel = 23; inAppLevel >= 3; inAppLevel--) {
                        if (bundle == null) {
                            result = service.p(inAppLevel, pkg, "inapp");
                        } else {
                            result = service.t(inAppLevel, pkg, "inapp", bundle);
                        }
                        if (result == 0) {
                            connectCtx.e.k = inAppLevel;
                            K0_2.e("BillingClient", "mHighestLevelSupportedForInApp: " + inAppLevel);
                            break;
                        }
                    }
                    u0.b_2 client = connectCtx.e;
                    // Each flag is true when the in-app level reaches its threshold. For k = 17,
                    // t, s and r are false and q down to l are true. The flags read k from the
                    // object, so an earlier value counts when the loop found none.
                    int highestInAppLevel = client.k;
                    client.t = highestInAppLevel >= 21;
                    client.s = highestInAppLevel >= 20;
                    client.r = highestInAppLevel >= 19;
                    client.q = highestInAppLevel >= 17;
                    client.p = highestInAppLevel >= 16;
                    client.o = highestInAppLevel >= 15;
                    client.n = highestInAppLevel >= 14;
                    client.m = highestInAppLevel >= 9;
                    client.l = highestInAppLevel >= 6;
                    // 36 replaces the subscription answer of 9 or 1 when the in-app level is below
                    // 3.
                    if (highestInAppLevel < 3) {
                        K0_2.f("BillingClient", "In-app billing API version 3 is not supported on this device.");
                        responseCode = 36;
                    }
                    if (result == 0) {
                        C_2 listenerToNotify;
                        // The state is checked again because it may have changed during the
                        // service calls. The listener is copied out under the lock but called,
                        // with t, after the lock is released.
                        synchronized (connectCtx.e.a) {
                            if (connectCtx.e.b == 3) {
                                return null;
                            }
                            previousStateFlag = previousState == 1 ? 0 : 1;
                            connectCtx.e.o(2);
                            if (connectCtx.e.e != null) {
                                listenerToNotify = connectCtx.e.e;
                            } else {
                                listenerToNotify = null;
                            }
                        }
                        if (listenerToNotify != null) {
                            listenerToNotify.a(connectCtx.e.t);
                        }
                    } else {
                        // A nonzero in-app result sets state 0 but keeps the responseCode from the
                        // probes.
                        previousStateFlag = previousState == 1 ? 0 : 1;
                        connectCtx.e.o(0);
                    }
                    errorMessage = null;
                } catch (Exception e) {
                    // Each exception type maps to its own responseCode. DeadObjectException is
                    // tested before RemoteException because it is a subclass. Only the catch-all
                    // code 42 sets errorMessage, from x_2.a(e), and result 6 sends control to the
                    // failure branch.
                    previousStateFlag = previousState == 1 ? 0 : 1;
                    K0_2.g("BillingClient", "Exception while checking if billing is supported; try to reconnect", e);
                    if (e instanceof DeadObjectException) {
                        responseCode = 101;
                    } else if (e instanceof RemoteException) {
                        responseCode = 100;
                    } else if (e instanceof SecurityException) {
                        responseCode = 102;
                    } else {
                        responseCode = 42;
                    }
                    errorMessage = responseCode == 42 ? x_2.a(e) : null;
                    connectCtx.e.o(0);
                    result = 6;
                }
                com.android.billingclient.api.a_2 billingResult;
                // Success and failure each log in one of two ways, chosen by previousStateFlag.
                // Every logging attempt is wrapped, so a throw there never keeps connectCtx.a from
                // being called.
                if (result == 0) {
                    try {
                        if (1 != previousStateFlag) {
                            u0.b_2 client = connectCtx.e;
                            try {
                                client.n(x_2.d(6));
                            } catch (Throwable t) {
                                K0_2.g("BillingClient", "Unable to log.", t);
                            }
                        } else {
                            y_2 logger = connectCtx.e.g;
                            I1_2 eventBuilder = q3_2.t();
                            I1_2 resultBuilder = a3_2.w();
                            resultBuilder.m();
                            a3_2.u((a3_2) resultBuilder.e, 0);
                            eventBuilder.m();
                            q3_2.s((q3_2) eventBuilder.e, (a3_2) resultBuilder.j());
                            q3_2 event = (q3_2) eventBuilder.j();
                            ((a4.d_2) logger).i(event);
                        }
                    } catch (Throwable t) {
                        K0_2.g("BillingClient", "Unable to log.", t);
                    }
                    billingResult = com.android.billingclient.api.b_2.j;
                } else {
                    // The failure event carries the result's code and debug text and responseCode,
                    // plus errorMessage when it is not null.
                    com.android.billingclient.api.a_2 errorResult = com.android.billingclient.api.b_2.a;
                    try {
                        if (1 != previousStateFlag) {
                            connectCtx.e.x(responseCode, 6, errorResult, errorMessage);
                        } else {
                            y_2 logger = connectCtx.e.g;
                            I1_2 eventBuilder = q3_2.t();
                            X2_2 resultBuilder = a3_2.w();
                            int code = errorResult.a;
                            resultBuilder.m();
                            a3_2.u((a3_2) resultBuilder.e, code);
                            String debugMessage = errorResult.b;
                            resultBuilder.m();
                            a3_2.t((a3_2) resultBuilder.e, debugMessage);
                            resultBuilder.n(responseCode);
                            if (errorMessage != null) {
                                resultBuilder.m();
                                a3_2.s((a3_2) resultBuilder.e, errorMessage);
                            }
                            a3_2 resultProto = (a3_2) resultBuilder.j();
                            eventBuilder.m();
                            q3_2.s((q3_2) eventBuilder.e, resultProto);
                            q3_2 event = (q3_2) eventBuilder.j();
                            ((a4.d_2) logger).i(event);
                        }
                    } catch (Throwable t) {
                        K0_2.g("BillingClient", "Unable to log.", t);
                    }
                    billingResult = com.android.billingclient.api.b_2.a;
                }
                // The early returns for state 3 and for a missing service skip this call; every
                // other path reaches it once.
                connectCtx.a(billingResult);
                return null;
            }
        }
    }
}
