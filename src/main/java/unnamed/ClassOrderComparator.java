package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.Comparator;
import java.util.List;

/**
 * Comparator that sorts [AudioDeviceType] elements by their
 * class, following the order of a list of class descriptors.
 */
public final class ClassOrderComparator implements Comparator<AudioDeviceType> {

    /**
     * Ordered list of class descriptors used for sorting
     * devices.  The *front* of the list contains the
     * highest priority descriptors.
     */
    public final List<Class<? extends AudioDeviceType>> classOrder;

    /**
     * Creates the comparator with the initial ordering.
     *
     * @param classes The ordered list of class descriptors (highest priority first)
     */
    public ClassOrderComparator(List<? extends Class<? extends AudioDeviceType>> classes) {
        Preconditions.checkNotNullParameter(classes, StringDecoder.decode("").intern());
        this.classOrder = (List<Class<? extends AudioDeviceType>>) (List) classes;
    }

    @Override
    public int compare(AudioDeviceType t1, AudioDeviceType t2) {
        // null-safety according to [Comparator] contract.
        if (t1 == null && t2 == null) return 0;
        if (t1 == null) return -1;
        if (t2 == null) return 1;

        final Class<? extends AudioDeviceType> firstClass = t1.getClass();
        final Class<? extends AudioDeviceType> secondClass = t2.getClass();

        if (Preconditions.areEqual(firstClass, secondClass)) return 0;

        for (Class<? extends AudioDeviceType> descriptor : this.classOrder) {
            if (Preconditions.areEqual(descriptor, firstClass) || Preconditions.areEqual(descriptor, secondClass)) {
                // stop at the first (i.e. highest priority) descriptor which matches
                return Preconditions.areEqual(descriptor, firstClass) ? -1 : 1;
            }
        }

        // neither class is listed
        return 1;
    }
}
