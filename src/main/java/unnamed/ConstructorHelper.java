/*
 * Finds a public constructor whose parameter types equal a given list in order, then invokes it
 * reflectively and wraps any reflection failure in a RuntimeException. Two preset lists are
 * offered: Application followed by j, and j alone. A caller passes one of them to
 * findMatchingConstructor and hands the result to newInstance. A null result means that no public
 * constructor matched.
 */
package unnamed;

import android.app.Application;

import androidx.lifecycle.j;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;

public final class ConstructorHelper {
    /**
     * Order matters: Application comes first and j second, because findMatchingConstructor
     * compares the lists in order.
     */
    public static final List<Class<?>> applicationParamTypes = ClassListFactory.listOf(new Class[]{Application.class, j.class});
    public static final List<Class<?>> ownerParamTypes = SingleClassListFactory.listOf(j.class);

    public static final List getApplicationParamTypes() {
        return applicationParamTypes;
    }

    public static final List getOwnerParamTypes() {
        return ownerParamTypes;
    }

    public static final <T> Constructor<T> findMatchingConstructor(Class<T> cls, List<? extends Class<?>> list) {
        Preconditions.checkParameterNotNull(cls, StringDecoder._se_v1("").intern());
        Preconditions.checkParameterNotNull(list, StringDecoder._se_v1("").intern());
        // getConstructors returns only public constructors, and their order is unspecified, so if
        // several match, which one is found first is not fixed.
        Constructor<?>[] constructors = cls.getConstructors();
        Preconditions.checkValueNotNull(constructors, StringDecoder._se_v1("").intern());
        for (Constructor constructor : constructors) {
            Class[] parameterTypes = constructor.getParameterTypes();
            Preconditions.checkValueNotNull(parameterTypes, StringDecoder._se_v1("").intern());
            List parameterList = ArrayUtils.toList(parameterTypes);
            // On a match the constructor is returned at once; mismatches either throw below or
            // move on to the next constructor.
            if (!Preconditions.areEqual(list, parameterList)) {
                // The same size with all types present but in another order throws instead of
                // skipping. For example, the list [Application, j] against a constructor (j,
                // Application) gives sizes 2 and 2 and containsAll is true, so the call fails, and
                // the message names the class and the expected list.
                if (list.size() == parameterList.size() && parameterList.containsAll(list)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(StringDecoder._se_v1("").intern());
                    sb.append(cls.getSimpleName());
                    sb.append(StringDecoder._se_v1("").intern());
                    sb.append(list);
                    throw new UnsupportedOperationException(sb.toString());
                }
            } else {
                Preconditions.checkNotNull(constructor, StringDecoder._se_v1("").intern());
                return constructor;
            }
        }
        // No public constructor matched in any way.
        return null;
    }

    public static final <T extends ViewModel> T newInstance(Class<T> cls, Constructor<T> constructor, Object... args) {
        Preconditions.checkParameterNotNull(cls, StringDecoder._se_v1("").intern());
        Preconditions.checkParameterNotNull(constructor, StringDecoder._se_v1("").intern());
        Preconditions.checkParameterNotNull(args, StringDecoder._se_v1("").intern());
        try {
            // The arguments are passed as a fresh array copied from args.
            return constructor.newInstance(Arrays.copyOf(args, args.length));
        } catch (IllegalAccessException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(cls);
            throw new RuntimeException(sb.toString(), e);
        } catch (InstantiationException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(cls);
            sb.append(StringDecoder._se_v1("").intern());
            throw new RuntimeException(sb.toString(), e);
        } catch (InvocationTargetException e) {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder._se_v1("").intern());
            sb.append(cls);
            // The cause is unwrapped, so the exception thrown by the constructor itself is
            // attached instead of the reflection wrapper.
            throw new RuntimeException(sb.toString(), e.getCause());
        }
    }
}
