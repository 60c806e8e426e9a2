/*
 * Fans log messages out to sinks, sends billing events over a transport, and performs one map
 * cleanup step. In the kind-3 form, logFormat takes the calling thread's tag once, formats the
 * text and passes it to log, which normalises the message and writes it to each LogSink. The
 * (Context, i3_2) form builds a proto transport when constructed. In that form, f, g, h, i and j
 * each wrap one event with the stored client info into a record and send it. b removes the stored
 * key from the collection held by the first object, under that object's lock.
 */
package app.auth;
/*
 * The roles R8 merged into app.auth.LogDispatcher that nothing in the app creates or calls: a
 * tag logger (kind 3), a cache pair, Play Billing's internal event logger and a Tasks
 * continuation. They read library internals that have no public equivalent, so this file stays
 * out of the build (README); LogDispatcher keeps the role the app uses.
 */

import android.content.Context;
import android.util.Pair;

import com.google.android.gms.internal.play_billing.K0_2;
import com.google.android.gms.internal.play_billing.T2_2;
import com.google.android.gms.internal.play_billing.W2_2;
import com.google.android.gms.internal.play_billing.c3_2;
import com.google.android.gms.internal.play_billing.i3_2;
import com.google.android.gms.internal.play_billing.m3_2;
import com.google.android.gms.internal.play_billing.n3_2;
import com.google.android.gms.internal.play_billing.q3_2;
import com.google.android.gms.internal.play_billing.t3_2;

import G0.s_2;
import G0.t_2;
import G0.v_2;
import G0.w_2;
import G0.x_2;

import logging.LogSink;

import u0.y_2;
import u0.z_2;

import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What first and second hold depends on the constructor, and each method casts them. Kind 3 gives
 * a ThreadLocal tag and a LogSink list for log and logFormat. (Context, i3_2) gives client info
 * and a transport for f to j. The two-argument form serves b, onSuccess and onFailure.
 */
public final class LogDispatcherRoles implements q1.a_2, y_2 {
    public Object first;
    public final Object second;

    public LogDispatcherRoles(int kind) {
        // Any kind other than 3 takes the default: a ConcurrentHashMap with initial capacity 16,
        // load factor 0.75 and concurrency level 10, plus a ReferenceQueue.
        switch (kind) {
            case 3:
                first = new ThreadLocal<>();
                second = new ArrayList<>();
                return;
            default:
                first = new ConcurrentHashMap<>(16, 0.75F, 10);
                second = new ReferenceQueue<>();
                return;
        }
    }

    public LogDispatcherRoles(Context context, i3_2 clientInfo) {
        z_2 transport = new z_2();
        // Every failure while building the transport, including the unsupported-encoding error
        // thrown below, is caught here. In that case transport.a is set to true and the
        // constructor still completes.
        try {
            x_2.b(context);
            t_2 transportFactory = x_2.a().c(E0.a_2.e);
            D0.b_2 encoding = new D0.b_2("proto");
            g1.a_2 transformer = new g1.a_2();
            Set supportedEncodings = (Set) transportFactory.e;
            // The factory must list the proto encoding; otherwise the IllegalArgumentException
            // thrown here ends up in the catch below.
            if (!supportedEncodings.contains(encoding)) {
                String message = String.format("%s is not supported byt this factory. Supported encodings are: %s.", encoding, supportedEncodings);
                throw new IllegalArgumentException(message);
            }
            s_2 transportContext = (s_2) transportFactory.f;
            w_2 transportInternal = (w_2) transportFactory.g;
            G0.j_2 destination = (G0.j_2) transportContext;
            // transport.b is assigned only when every earlier step has succeeded.
            transport.b = new v_2<>(destination, encoding, transformer, transportInternal);
        } catch (Throwable th) {
            transport.a = true;
        }
        this.second = transport;
        this.first = clientInfo;
    }


    public LogDispatcherRoles(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public void log(int priority, String tag, String message, Throwable error) {
        // Holding this object's lock means each message reaches all sinks before another thread's
        // message starts.
        synchronized (this) {
            // With both a message and an error, the error text is appended after " : ", so "save
            // failed" becomes "save failed : " plus that text. With only an error, its text
            // becomes the whole message.
            if (error != null && message != null) {
                message = message + " : " + g1.a_2.j(error);
            }
            if (error != null && message == null) {
                message = g1.a_2.j(error);
            }
            // Sinks never receive a null or empty message; this fixed text takes its place.
            if (message == null || message.length() == 0) {
                message = "Empty/NULL log message";
            }
            for (LogSink sink : (ArrayList<LogSink>) this.second) {
                sink.write(priority, tag, message);
            }
        }
    }

    @Override
    public Object b(q1.h_2 task) {
        S0.g_2 pendingRequests = (S0.g_2) this.first;
        Pair key = (Pair) this.second;
        // The key is removed while holding the pending object's lock, and the task is returned
        // unchanged.
        synchronized (pendingRequests) {
            ((s.b_2) pendingRequests.e).remove(key);
            return task;
        }
    }


    public void logFormat(int priority, Throwable error, String format, Object... args) {
        synchronized (this) {
            // the tag is consumed by a single message
            ThreadLocal tagHolder = (ThreadLocal) this.first;
            String tag = (String) tagHolder.get();
            if (tag != null) {
                tagHolder.remove();
            }
            // Formats only when arguments are given, so a lone format string containing a literal
            // % passes through untouched. The tag may be null when none was set for this thread.
            log(priority, tag, args.length != 0 ? String.format(format, args) : format, error);
        }
    }

    public void f(T2_2 event) {
        // f, g and j return early on a null event, whereas h and i build and send a record even
        // for null.
        if (event == null) {
            return;
        }
        try {
            m3_2 builder = n3_2.y();
            builder.n((i3_2) first);
            builder.m();
            // The five event methods differ only in which n3_2 setter places the event in the
            // record. Each one sets the client info, calls m() and sends the built record the same
            // way.
            n3_2.s((n3_2) builder.e, event);
            ((z_2) this.second).a((n3_2) builder.j());
            return;
        } catch (Throwable th) {
            K0_2.g("BillingLogger", "Unable to log.", th);
            return;
        }
    }

    public void g(W2_2 event) {
        if (event == null) {
            return;
        }
        try {
            m3_2 builder = n3_2.y();
            builder.n((i3_2) first);
            builder.m();
            n3_2.t((n3_2) builder.e, event);
            ((z_2) this.second).a((n3_2) builder.j());
            return;
        } catch (Throwable th) {
            K0_2.g("BillingLogger", "Unable to log.", th);
            return;
        }
    }

    public void h(c3_2 event) {
        try {
            m3_2 builder = n3_2.y();
            builder.n((i3_2) first);
            builder.m();
            n3_2.u((n3_2) builder.e, event);
            n3_2 logEvent = (n3_2) builder.j();
            ((z_2) this.second).a(logEvent);
            return;
        } catch (Throwable th) {
            K0_2.g("BillingLogger", "Unable to log.", th);
            return;
        }
    }

    public void i(q3_2 event) {
        try {
            // Here the transport is cast before the record is built, so a wrong second object
            // fails first, still inside the catch.
            z_2 transport = (z_2) this.second;
            m3_2 builder = n3_2.y();
            builder.n((i3_2) first);
            builder.m();
            n3_2.w((n3_2) builder.e, event);
            transport.a((n3_2) builder.j());
            return;
        } catch (Throwable th) {
            K0_2.g("BillingLogger", "Unable to log.", th);
            return;
        }
    }

    public void j(t3_2 event) {
        if (event == null) {
            return;
        }
        try {
            m3_2 builder = n3_2.y();
            builder.n((i3_2) first);
            builder.m();
            n3_2.x((n3_2) builder.e, event);
            ((z_2) this.second).a((n3_2) builder.j());
            return;
        } catch (Throwable th) {
            K0_2.g("BillingLogger", "Unable to log.", th);
            return;
        }
    }
}
