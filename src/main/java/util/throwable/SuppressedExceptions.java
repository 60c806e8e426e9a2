/*
 * Adds a suppressed exception through Throwable.addSuppressed(Throwable), which is looked up by
 * reflection once in the nested class's static initializer. If no such method is found, the call
 * does nothing. Any failure, including a null argument, is rethrown unchanged without being
 * wrapped or declared. createStrategy supplies a new Kotlin Random on each call.
 */
package util.throwable;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

import kotlin.random.Random;

public class SuppressedExceptions {

    public void addSuppressedSafely(Throwable receiver, Throwable exception) {
        try {
            // A null argument makes Intrinsics throw, and that exception reaches the catch below
            // like any invoke failure.
            Intrinsics.checkNotNullParameter(receiver, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method addMethod = AddSuppressedLookup.addSuppressedMethod;
            if (addMethod != null) {
                addMethod.invoke(receiver, exception);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; it is written as a throw only so the compiler accepts
            // this branch.
            throw sneakyThrow(thrown);
        }
    }

    public Random createStrategy() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so no runtime cast happens and checked exceptions pass through as they are.
        throw (T) thrown;
    }

    public static final class AddSuppressedLookup {

        public static final Method addSuppressedMethod;

        static {
            // getMethods lists public methods, including inherited ones.
            Method[] throwableMethods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(throwableMethods, "throwableMethods");
            Method addSuppressed = null;
            int length = throwableMethods.length;

            Method method;
            int index;
            for (index = 0; index < length; ++index) {
                method = throwableMethods[index];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    Class parameterType = null;
                    // Overloads whose arity is not one leave parameterType null, so only a single
                    // Throwable parameter matches.
                    if (parameterTypes.length == 1) {
                        parameterType = parameterTypes[0];
                    }
                    if (Intrinsics.areEqual(parameterType, Throwable.class)) {
                        addSuppressed = method;
                        break;
                    }
                }
            }

            // Null when nothing matched, which addSuppressedSafely treats as a no-op.
            addSuppressedMethod = addSuppressed;
            length = throwableMethods.length;

            // The getSuppressed lookup result is not kept
            for (index = 0; index < length && !Intrinsics.areEqual(throwableMethods[index].getName(), "getSuppressed"); ++index) {
            }
        }
    }
}
